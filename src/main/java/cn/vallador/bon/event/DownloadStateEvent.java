/*
 * Event that gives several alias names to two stored values. The action, key and tag accessors all
 * use the inherited type string, and checked, enabled and editing share one boolean.
 */
package cn.vallador.bon.event;

/**
 * 界面之间的状态通知。action、type、key、tag 是同一个字段（动作名），
 * checked、enabled、editing 是同一个开关；success/value 与 articleId 是发帖服务的结果，
 * 即 Event.ItemtResult 的 result 和 forarticleId
 */
public class DownloadStateEvent extends Event.ItemtResult {

	/**
	 * This is the only field the class declares itself; for example, setEnabled(true) makes
	 * isChecked() and isEditing() return true as well.
	 */
	private boolean checked;

	public String getAction() {
		return getType();
	}

	public void setAction(String action) {
		setType(action);
	}

	public String getKey() {
		return getType();
	}

	public void setKey(String key) {
		setType(key);
	}

	public String getTag() {
		return getType();
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isEnabled() {
		return checked;
	}

	public void setEnabled(boolean enabled) {
		this.checked = enabled;
	}

	public boolean isEditing() {
		return checked;
	}

	public void setEditing(boolean editing) {
		this.checked = editing;
	}

	/**
	 * isSuccess and getValue both return the inherited result, which only ItemtResult's setResult
	 * changes.
	 */
	public boolean isSuccess() {
		return isResult();
	}

	public boolean getValue() {
		return isResult();
	}

	public String getArticleId() {
		return getForarticleId();
	}
}
