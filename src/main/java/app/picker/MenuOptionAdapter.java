/*
 * Feeds MenuOption rows plus one trailing cancel row to a ListView, inflating or reusing a row
 * view and binding title, description, colour and click handler for each position. Clicking an
 * option row passes that option to the selection listener; clicking the cancel row calls the
 * cancel listener.
 */
package app.picker;

import res.ColorRes;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class MenuOptionAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Raw list that is expected to hold MenuOption objects; getView casts each element.
	 */
	private List options;
	private OptionSelectedListener selectionListener;
	private CancelListener cancelListener;
	
	public MenuOptionAdapter(Context context, List options, OptionSelectedListener selectionListener, CancelListener cancelListener) {
		this.context = context;
		this.options = options;
		this.selectionListener = selectionListener;
		this.cancelListener = cancelListener;
	}

	public static interface OptionSelectedListener {
		void onSelected(MenuOption option);
	}

	public static interface CancelListener {
		void onCancel();
	}

	// One extra row at the end for the cancel entry.
	@Override
	public int getCount() {
		return options.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// A position equal to the option count is the cancel row, which has no backing item; with
		// 3 options, position 3 returns null.
		if (options.size() == position) {
			return null;
		}
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled view keeps its old text, colour and listener, so both branches below must
		// reset all of them.
		if (view == null) {
			LayoutInflater layout = LayoutInflater.from(context);
			view = layout.inflate(LayoutIds.optionRow, parent, false);
		}
		
		if (options.size() == position) {
			TextView title = (TextView)view.findViewById(ViewIds.optionTitle);
			// The cancel row takes its title from a string resource and its colour from a cancel
			// colour resource.
			title.setText(StringIds.cancel);
			title.setTextColor(context.getResources().getColor(ColorRes.cancelText));
			TextView desc = (TextView)view.findViewById(ViewIds.optionDescription);
			// Clears any description left over when a recycled option row is reused as the cancel
			// row.
			desc.setText("");
			
			// The listener is replaced on every bind, so a recycled view never keeps the handler
			// from its previous position.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancelListener.onCancel();
				}
			});
		}
		else {
			// Final so that the click listener below captures this row's option.
			final MenuOption option = (MenuOption)options.get(position);
			
			TextView title = (TextView)view.findViewById(ViewIds.optionTitle);
			title.setText(option.title);
			if (option.isDestructive()){
				title.setTextColor(context.getResources().getColor(ColorRes.destructiveText));
			}else{
				title.setTextColor(context.getResources().getColor(ColorRes.regularText));
			}
			
			TextView desc = (TextView)view.findViewById(ViewIds.optionDescription);
			desc.setText(option.description);
			
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectionListener.onSelected(option);
				}
			});
		}

		return view;
	}
	
}
