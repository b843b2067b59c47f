package jp.co.velmetia.android.lunalunakaigai.data.model;

import jp.co.velmetia.android.lunalunakaigai.data.model.base.Model;
import jp.co.velmetia.android.lunalunakaigai.util.TemperatureUnit;

public final class Mark extends Model {
	public String name;
	public TemperatureUnit unit;
	public String memo;

	public Mark() {
	}

	/**
	 * Any unitName other than the exact text of TemperatureUnit.F becomes C. A null unitName
	 * throws NullPointerException.
	 */
	public Mark(String name, String unitName, String memo) {
		this.name = name;
		this.memo = memo;
		if (unitName.equals(TemperatureUnit.F.toString())) {
			this.unit = TemperatureUnit.F;
		} else {
			this.unit = TemperatureUnit.C;
		}
	}

	public Mark(String name, TemperatureUnit unit, String memo) {
		this.name = name;
		this.memo = memo;
		this.unit = unit;
	}
}
