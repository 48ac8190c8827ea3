/*
 * Draws height and weight records for the selected child on GraphGrowing1View, with one of six
 * images from iconResIds chosen by age band and sex. The add button hands an Intent for
 * HeightWeightActivity with code 1 to the parent GraphTabFragment's a(Intent, int). The parent
 * then reloads the registered graph through changeListener. Only page 0 is drawn; any other page
 * value leaves the view unchanged.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import java.util.Calendar;
import java.util.List;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.model.Note;
import jp.co.belnovan.android.ikulog.model.Record;
import jp.co.belnovan.android.ikulog.parts.GraphGrowing1View;
import jp.co.belnovan.android.ikulog.util.AgeSpan;
import jp.co.belnovan.android.ikulog.util.AppState;

/**
 * 成長グラフ
 */
public class GrowingGraphFragment extends ImageCropFragment {

    /**
     * Growth graph drawing a reference chart chosen by the child's age and sex.
     */
    protected static int pageCount = 3;
    private ViewFlipper flipper;
    /**
     * Index of the current page; updateGraph draws only while it is 0.
     */
    private int page = 0;

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_graph_growing, container, false);

        View imgAdd = root.findViewById(R.id.img_add_heiwei);
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                android.support.v4.app.j parentFragment = GrowingGraphFragment.this.F;
                // Without a GraphTabFragment parent the tap does nothing.
                if (parentFragment instanceof GraphTabFragment) {
                    GraphTabFragment fragment = (GraphTabFragment) parentFragment;
                    Intent intent = new Intent(fragment.f(), HeightWeightActivity.class);
                    fragment.a(intent, 1);
                }
            }
        });

        updateGraph(root);
        // Replaces any listener another tab left on the parent, so parent notices call updateGraph
        // on S.
        android.support.v4.app.j parentFragment = F;
        if (parentFragment instanceof GraphTabFragment) {
            ((GraphTabFragment) parentFragment).changeListener = new DataChangeListener() {
                @Override
                public final void onDataChanged() {
                    updateGraph(S);
                }
            };
        }
        return root;
    }

    @Override
    public final void a(int requestCode, int resultCode, Intent data) {
        super.a(requestCode, resultCode, data);
        // Only request code 21 reloads here; every other code is passed to the superclass alone.
        if (requestCode == 21) {
            updateGraph(S);
        }
    }

	@Override
    protected final void onSwipeRight() {
        flipper.setOutAnimation(f(), R.anim.right_out);
        flipper.setInAnimation(f(), R.anim.left_in);
        flipper.showPrevious();
        // A page index of 2 or more wraps back to 0.
        if (page >= 2) {
            page = 0;
        } else {
            page = page++;
        }
        updateGraph(S);
    }

    @Override
    protected final void onSwipeLeft() {
        flipper.setOutAnimation(f(), R.anim.left_out);
        flipper.setInAnimation(f(), R.anim.right_in);
        flipper.showNext();
        // An index of 0 or less wraps to 3, a value updateGraph does not draw.
        if (page <= 0) {
            page = 3;
        } else {
            page = page--;
        }

        updateGraph(S);
    }

    private void updateGraph(View v) {
        if (page == 0) {
            Record child = SickNoteDatabase.getInstance().getChild(AppState.getSelectedChildId());
            Calendar rangeEnd = child.getDate();

            AgeSpan span = new AgeSpan(child.getDate(), AppState.today);
            int index = 0;
            // Age is measured from the child's date to AppState.today. Example: a child aged 3
            // years misses the first test and passes span.years > 0, so index becomes 2 or 3 and
            // rangeEnd is pushed 6 years past that date. Under one year falls to the last branch
            // with a 1-year range.
            if (span.years >= 6) {
                // sex == 1 selects the even index of each pair, any other value the odd one.
                index = child.sex == 1 ? 4 : 5;
                // rangeEnd starts as the birth date from getDate() and is moved to the range end
                // here.
                rangeEnd.add(Calendar.YEAR, 10);
            } else if (span.years > 0) {
                index = child.sex == 1 ? 2 : 3;
                rangeEnd.add(Calendar.YEAR, 6);
            } else {
                index = child.sex == 1 ? 0 : 1;
                rangeEnd.add(Calendar.YEAR, 1);
            }
            List<Note> records =
                    SickNoteDatabase.getInstance().getHeightWeights(AppState.getSelectedChildId(), child.getDate(), rangeEnd);

            GraphGrowing1View graph = (GraphGrowing1View) v.findViewById(R.id.view_graph1);
            graph.records = records;
            graph.child = child;
            graph.ageGroup = index;
            // The previous bitmap reference is dropped before a new one is decoded, so each redraw
            // decodes the image again.
            graph.image = null;
            graph.image = BitmapFactory.decodeResource(graph.getResources(), graph.iconResIds[index]);
            graph.invalidate();
        }
    }
}
