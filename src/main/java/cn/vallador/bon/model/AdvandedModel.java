/*
 * Holds four PractisenewModel references in separate slots with no link between them. Each getter
 * returns the very object its setter last stored, without copying it, or null if that slot was
 * never set.
 */
package cn.vallador.bon.model;

public class AdvandedModel extends BaseModel {
	private PractisenewModel basic;
	private PractisenewModel advanced;
	private PractisenewModel strengthen;
	private PractisenewModel breaked;

	public PractisenewModel getBasic() {
		return basic;
	}

	public void setBasic(PractisenewModel basic) {
		this.basic = basic;
	}

	public PractisenewModel getAdvanced() {
		return advanced;
	}

	public void setAdvanced(PractisenewModel advanced) {
		this.advanced = advanced;
	}

	public PractisenewModel getStrengthen() {
		return strengthen;
	}

	public void setStrengthen(PractisenewModel strengthen) {
		this.strengthen = strengthen;
	}

	public PractisenewModel getBreaked() {
		return breaked;
	}

	public void setBreaked(PractisenewModel breaked) {
		this.breaked = breaked;
	}

}
