/*
 * Plain holder of the texts a dialog shows, read by the dialog activities' bindData; fields are
 * public and also reachable through getters and setters.
 */
package app.ui;

public class DialogInfo {
	public String title;
	public String subtitle;
	public String positiveText;
	public String negativeText;
	public String extraText;

	public String getNegativeText() {
		return negativeText;
	}

	public String getExtraText() {
		return extraText;
	}

	public String getPositiveText() {
		return positiveText;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * True only for non-null, non-empty text, so both null and "" make bindData hide the extra
	 * group.
	 */
	public boolean hasExtraText(){
		return extraText != null && extraText.length() != 0;
	}

	public void setNegativeText(String negativeText) {
		this.negativeText = negativeText;
	}

	public void setExtraText(String extraText) {
		this.extraText = extraText;
	}

	public void setPositiveText(String positiveText) {
		this.positiveText = positiveText;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
