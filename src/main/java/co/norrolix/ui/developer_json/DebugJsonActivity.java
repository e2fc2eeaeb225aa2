/*
 * Displays the JSON text passed in the "INPUT_KEY_JSON_STRING" extra in a JsonViewer, with this
 * activity acting as the viewer's JsonView; onClose ends the screen.
 */
package co.norrolix.ui.developer_json;

import android.os.Bundle;

import base.BaseActivity;

import debugjson.JsonView;
import debugjson.JsonViewer;

public class DebugJsonActivity extends BaseActivity implements JsonView {
    private JsonViewer jsonViewer;

    public void onJsonReady() {

    }

    @Override
    public void onClose() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jsonViewer = new JsonViewer(DebugJsonActivity.this);
        String jsonString = getIntent().getStringExtra("INPUT_KEY_JSON_STRING");
        // A missing or empty extra is replaced with the literal null, so the viewer always gets
        // valid JSON text.
        if(jsonString == null || jsonString.length() == 0) {
            jsonViewer.setJson("null");
        } else {
            jsonViewer.setJson(jsonString);
        }
        onJsonReady();
    }
}
