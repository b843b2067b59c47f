package jp.co.velmetia.android.lunalunakaigai.data.model;

import jp.co.velmetia.android.lunalunakaigai.data.model.base.Model;
import jp.co.velmetia.android.lunalunakaigai.util.TemperatureUnit;

public final class Mark extends Model {
	public String date;
	public TemperatureUnit unit;
	public String value;

	public Mark() {
	}

	/**
	 * Any unitName other than the exact text of TemperatureUnit.F becomes C. A null unitName
	 * throws NullPointerException.
	 */
	public Mark(String date, String unitName, String value) {
		this.date = date;
		this.value = value;
		if (unitName.equals(TemperatureUnit.F.toString())) {
			this.unit = TemperatureUnit.F;
		} else {
			this.unit = TemperatureUnit.C;
		}
	}

	public Mark(String date, TemperatureUnit unit, String value) {
		this.date = date;
		this.value = value;
		this.unit = unit;
	}
}
