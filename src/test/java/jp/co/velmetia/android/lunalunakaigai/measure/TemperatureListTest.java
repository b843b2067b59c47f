package jp.co.velmetia.android.lunalunakaigai.measure;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.velmetia.android.lunalunakaigai.control.activity.TemperatureListActivity;
import jp.co.velmetia.android.lunalunakaigai.control.activity.TemperatureGraphActivity;

@RunWith(RobolectricTestRunner.class)
public class TemperatureListTest {
    @Test
    public void smoke() {
        TemperatureListActivity a = Robolectric.buildActivity(TemperatureListActivity.class).setup().get();
        TemperatureGraphActivity g = Robolectric.buildActivity(TemperatureGraphActivity.class).setup().get();
    }
}
