/*
 * Holds one dated weight reading with its WeightUnit, while the date and value stay strings.
 */
package jp.co.velmetia.android.lunalunakaigai.data.model;

import jp.co.velmetia.android.lunalunakaigai.data.model.base.Model;
import jp.co.velmetia.android.lunalunakaigai.util.WeightUnit;

public final class Measure extends Model {
	public String date;
	public WeightUnit unit;
	public String value;

	public Measure() {
	}

	/**
	 * Any unitName other than the exact text of WeightUnit.kg becomes lb; a null unitName throws
	 * NullPointerException.
	 */
	public Measure(String date, String unitName, String value) {
		this.date = date;
		this.value = value;
		if (unitName.equals(WeightUnit.kg.toString())) {
			this.unit = WeightUnit.kg;
		} else {
			this.unit = WeightUnit.lb;
		}
	}

	public Measure(String date, WeightUnit unit, String value) {
		this.date = date;
		this.value = value;
		this.unit = unit;
	}
}
