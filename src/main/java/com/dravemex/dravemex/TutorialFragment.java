/*
 * A single onboarding page: its title and image come from a TutorialModel passed through the
 * fragment arguments. A tap anywhere on the page is reported to the host activity through
 * ChangeTabListner. Instances must be made with newInstance, because onCreateView reads the model
 * from the arguments without a null check.
 */
package com.dravemex.dravemex;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dravemex.models.TutorialModel;
import com.dravemex.utils.AppUtility;

public class TutorialFragment extends Fragment {
    private TutorialModel tutorialModel;
    private ChangeTabListner changeTabListner;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ChangeTabListner, or this cast throws ClassCastException as the
        // fragment attaches.
        changeTabListner = (ChangeTabListner) context;
    }

    public static TutorialFragment newInstance(TutorialModel myTutorialModel) {
        TutorialFragment myFragment = new TutorialFragment();
        Bundle args = new Bundle();
        args.putSerializable("myTutorialModel", myTutorialModel);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial_screen, container, false);
        // The key here must match the one newInstance writes. A fragment built with the plain
        // constructor has no arguments, and this line would throw.
        tutorialModel = (TutorialModel) getArguments().getSerializable("myTutorialModel");
        TextView tutorialText = view.findViewById(R.id.tutorial_text);
        ImageView tutorialImage = view.findViewById(R.id.tutorial_image);
        tutorialText.setText(tutorialModel.getTitle());
        tutorialImage.setImageResource(tutorialModel.getImage());
        // In night mode the background image is dimmed to 10% opacity.
        if(AppUtility.isNightMode(getActivity())){
            view.findViewById(R.id.imageBg).setAlpha(0.1f);
        }
        // The page always reports -1, never its own index; the host decides what that value means.
        view.setOnClickListener(
                v -> changeTabListner.changeTab(-1)
        );
        return view;
    }

    public interface ChangeTabListner {
        void changeTab(int pos);
    }
}
