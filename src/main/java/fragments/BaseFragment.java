package fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import co.norrolix.ui.main.MainActivity;

/**
 * A tab of the main screen: inflates its layout and calls onViewReady once the views exist.
 */
public abstract class BaseFragment extends Fragment {

    public BaseFragment(int layoutId) {
        super(layoutId);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewReady();
    }

    /** The layout is inflated; views can be looked up. */
    public void onViewReady() {
    }

    public MainActivity getHostActivity() {
        return (MainActivity) requireActivity();
    }

    public Context getHostContext() {
        return requireContext();
    }

    public View getRootView() {
        return requireView();
    }

    public LayoutInflater getInflater() {
        return getLayoutInflater();
    }

    public String getStringResource(int id) {
        return getString(id);
    }
}
