/*
 * Stands in for a fragment that is not ready yet: its view is a bare FrameLayout with a freshly
 * generated id and the background colour from its arguments, black by default. Callers queue work
 * with runWhenReady, which runs at once if the view exists or else waits for onViewCreated. That
 * work then calls complete to put the real fragment into the frame as a child, or fail to show a
 * centred message.
 */
package core.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * A fragment handed out at once while the real one loads: it holds the real fragment as a child
 * once complete, or shows why it failed.
 */
public class PendingFragment extends Fragment {
    /**
     * Holds at most one waiting task; a second runWhenReady before the view exists replaces the
     * first.
     */
    private Runnable task;
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null exactly while the view
     * exists; complete and fail read it directly and need it set.
     */
    private FrameLayout root;

    public static PendingFragment create() {
        return create(Color.BLACK);
    }

    public static PendingFragment create(int backgroundColor) {
        PendingFragment fragment = new PendingFragment();
        Bundle args = new Bundle();
        args.putInt("backgroundColor", backgroundColor);
        fragment.setArguments(args);
        return fragment;
    }

    /** Runs the task once this fragment's view exists (at once if it already does). */
    public void runWhenReady(Runnable task) {
        if (root != null) {
            task.run();
        } else {
            this.task = task;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = new FrameLayout(inflater.getContext());
        root.setId(View.generateViewId());
        root.setBackgroundColor(requireArguments().getInt("backgroundColor"));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (task != null) {
            Runnable ready = task;
            task = null;
            ready.run();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        root = null;
    }

    public void complete(Fragment fragment) {
        getChildFragmentManager().beginTransaction().replace(root.getId(), fragment).commitAllowingStateLoss();
    }

    public void fail(String message) {
        TextView text = new TextView(root.getContext());
        text.setText(message);
        text.setGravity(Gravity.CENTER);
        root.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
