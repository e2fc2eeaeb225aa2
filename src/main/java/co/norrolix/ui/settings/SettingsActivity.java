/*
 * Settings screen with no behaviour of its own beyond BaseActivity.
 */
package co.norrolix.ui.settings;

import base.BaseActivity;

public class SettingsActivity extends BaseActivity {

}
