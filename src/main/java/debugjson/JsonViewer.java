package debugjson;

import android.app.Activity;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;

import res.LayoutIds;
import res.ViewIds;

/**
 * Lays out the JSON viewer and shows a JSON text indented; text that is no JSON is shown as it is.
 */
public class JsonViewer {

    private final TextView jsonText;

    public <A extends Activity & JsonView> JsonViewer(A activity) {
        activity.setContentView(LayoutIds.debugJsonActivity);
        jsonText = activity.findViewById(ViewIds.jsonText);
        activity.findViewById(ViewIds.jsonCloseButton).setOnClickListener(v -> activity.onClose());
    }

    public void setJson(String json) {
        ObjectMapper mapper = new ObjectMapper();
        String shown;
        try {
            shown = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(mapper.readTree(json));
        } catch (Exception e) {
            shown = json;
        }
        jsonText.setText(shown);
    }
}
