/*
 * Adapter that shows the app's log entries as rows of text. Each row starts with the entry's
 * bracketed timestamp. The text and color after it depend on the payload type: plain message,
 * analytics event with its properties, timed trace, warning or error. The list is taken from
 * App.getLogs once, when the adapter is created.
 */
package debuglog;

import res.ColorRes;
import res.LayoutIds;
import res.ViewIds;

import app.analytics.EventQueue;
import app.util2.DateFormatter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.norrolix.app.App;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

import events.Action;
import events.AnalyticsEvents;
import events.AppStateEvent;
import events.PropertyEvent;

public class LogAdapter extends BaseAdapter {

	private List items;
	private Context context;
	private LayoutInflater inflater;

	public LogAdapter(Context context, LayoutInflater inflater) {
		this.context = context;
		this.inflater = inflater;
		// This reference is kept, and getCount reads its size on each call.
		items = App.getLogs();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		// Rows have no item object and every ID is 0.
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {

		View rowView;
		// A recycled row is reused; only a new row is inflated, with the parent passed for layout
		// but not attached.
		if (convertView == null) {
			rowView = inflater.inflate(LayoutIds.logItem, parent, false);
		} else {
			rowView = convertView;
		}

		TextView textView = rowView.findViewById(ViewIds.logText);
		// Each list element must be an EventQueue.QueuedEvent, or this cast throws.
		EventQueue.QueuedEvent item = (EventQueue.QueuedEvent)items.get(index);
		long timestamp = item.getTimestamp();
		Object event = item.getPayload();

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timestamp);
		String formattedDate = DateFormatter.format(calendar);

		// A date formatted as 12:00:05 becomes "[12:00:05] " before the row text.
		formattedDate = "[" + formattedDate + "] ";

		// The first type that matches picks both the color and the text format.
		if (event instanceof String) {
			textView.setTextColor(context.getColor(ColorRes.logMessage));
			textView.setText(formattedDate + (String)event);
		} else if (event instanceof AnalyticsEvents) {
			AnalyticsEvents analyticsEvent = (AnalyticsEvents)event;
			textView.setTextColor(context.getColor(ColorRes.logEvent));
			String body = "[Event] " + analyticsEvent.d();

			Map properties = analyticsEvent.e();
			// A null or empty property map adds nothing; properties {a=1, b=2} make "[Event] name
			// {a:1, b:2}", in the map's key iteration order.
			if (properties != null && properties.size() > 0) {
				body += " {";
				boolean first = true;
				Set keys = properties.keySet();
				for (Object key : keys) {
					Object value = properties.get(key);
					// The flag keeps a separator from being added before the first pair.
					if (first) {
						first = false;
					} else {
						body += ", ";
					}
					// Each key must be a String and each value non-null, or these lines throw.
					body += (String)key + ":";
					body += value.toString();
				}
				body += "}";
			}
			textView.setText(formattedDate + body);
		} else if (event instanceof Action) {
			Action action = (Action)event;
			textView.setTextColor(context.getColor(ColorRes.logTrace));
			// For example, an action named load lasting 120 ms is shown as "[Trace] load
			// (Duration:120ms)".
			textView.setText(formattedDate + "[Trace] " + action.getName() + " (Duration:" + action.getDuration() + "ms)");
		} else if (event instanceof PropertyEvent) {
			PropertyEvent warning = (PropertyEvent)event;
			textView.setTextColor(context.getColor(ColorRes.logWarning));
			// A warning shows domain from b() and code from a(); errors below use the same format.
			String body = "[Warning] Domain:" + warning.b() + ", Code:" + warning.a();
			textView.setText(formattedDate + body);
		} else if (event instanceof AppStateEvent) {
			AppStateEvent error = (AppStateEvent)event;
			textView.setTextColor(context.getColor(ColorRes.logError));
			String body = "[Error] Domain:" + error.b() + ", Code:" + error.a();
			textView.setText(formattedDate + body);
		}

		return rowView;
	}
}
