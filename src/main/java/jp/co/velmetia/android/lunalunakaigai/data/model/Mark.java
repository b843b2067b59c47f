package jp.co.velmetia.android.lunalunakaigai.data.model;

import jp.co.velmetia.android.lunalunakaigai.data.model.base.Model;
import jp.co.velmetia.android.lunalunakaigai.util.TemperatureUnit;

public final class Mark extends Model {
	public String name;
	public TemperatureUnit gender;
	public String memo;

	public Mark() {
	}

	/**
	 * Any genderName other than the exact text of TemperatureUnit.F becomes C. A null genderName
	 * throws NullPointerException.
	 */
	public Mark(String name, String genderName, String memo) {
		this.name = name;
		this.memo = memo;
		if (genderName.equals(TemperatureUnit.F.toString())) {
			this.gender = TemperatureUnit.F;
		} else {
			this.gender = TemperatureUnit.C;
		}
	}

	public Mark(String name, TemperatureUnit gender, String memo) {
		this.name = name;
		this.memo = memo;
		this.gender = gender;
	}
}
