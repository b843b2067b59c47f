package jp.co.velmetia.android.lunalunakaigai.calendar.mark;

import java.util.Date;

/**
 * 周期カレンダーにおける期間.
 */
final class CycleStart {
    /** 周期日数. */
    int length;
    /** 開始日. */
    Date startDate;
}
