package com.dravemex.dravemex.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dravemex.models.TutorialModel;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;

import app.click.SwitchClickListener;

/**
 * One onboarding page built from the TutorialModel stored in its arguments. A tap on the page is
 * handled by SwitchClickListener kind 16, which reads listener as the OnBoardingActivity.
 */
public class TutorialFragment extends Fragment {
    /**
     * The host activity. It must implement TutorialHost, as OnBoardingActivity does, or attaching
     * throws ClassCastException.
     */
    public TutorialHost listener;
    public TutorialModel tutorialModel;

    /**
     * Pages must be built through this factory, because onCreateView reads the model from the
     * arguments.
     */
    public static TutorialFragment newInstance(TutorialModel tutorialModel) {
        TutorialFragment fragment = new TutorialFragment();
        Bundle args = new Bundle();
        args.putSerializable("myTutorialModel", tutorialModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.listener = (TutorialHost) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial_screen, container, false);
        tutorialModel = (TutorialModel) requireArguments().getSerializable("myTutorialModel");
        TextView tutorialText = view.findViewById(R.id.tutorial_text);
        ImageView tutorialImage = view.findViewById(R.id.tutorial_image);
        tutorialText.setText(tutorialModel.getTitle());
        tutorialImage.setImageResource(tutorialModel.getImage());
        // Night mode dims the page background image to 10% opacity, as the activity does.
        if (AppUtility.isNightMode(requireActivity())) {
            view.findViewById(R.id.imageBg).setAlpha(0.1f);
        }
        view.setOnClickListener(new SwitchClickListener(this, 16));
        return view;
    }
}
