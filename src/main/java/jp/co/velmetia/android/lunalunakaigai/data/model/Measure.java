package jp.co.velmetia.android.lunalunakaigai.data.model;

import jp.co.velmetia.android.lunalunakaigai.data.model.base.Model;
import jp.co.velmetia.android.lunalunakaigai.util.WeightUnit;

public final class Measure extends Model {
	public String name;
	public WeightUnit unit;
	public String memo;

	public Measure() {
	}

	/**
	 * Any unitName other than the exact text of WeightUnit.kg becomes lb. A null unitName throws
	 * NullPointerException.
	 */
	public Measure(String name, String unitName, String memo) {
		this.name = name;
		this.memo = memo;
		if (unitName.equals(WeightUnit.kg.toString())) {
			this.unit = WeightUnit.kg;
		} else {
			this.unit = WeightUnit.lb;
		}
	}

	public Measure(String name, WeightUnit unit, String memo) {
		this.name = name;
		this.memo = memo;
		this.unit = unit;
	}
}
