/*
 * Adds a preset input value and a hint to the dialog texts; hasSubtitle treats null and "" alike,
 * so bindData removes the subtitle for either.
 */
package app.ui;

public class EditInfo extends DialogInfo {
	private String inputText;
	private String hint;

	public String getInputText() {
		return inputText;
	}

	public String getHint() {
		return hint;
	}

	public boolean hasSubtitle() {
		return subtitle != null && subtitle.length() != 0;
	}

	public void setInputText(String inputText) {
		this.inputText = inputText;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}
}
