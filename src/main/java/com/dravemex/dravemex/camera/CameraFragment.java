package com.dravemex.dravemex.camera;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;


/**
 * The capture page of CameraActivity (argument "item": how many photos may still be added). The
 * device camera is asked for a photo through the system capture screen, and the picture goes to
 * the host's list of taken photos (CameraActivity.returnPhotoUri).
 */
public class CameraFragment extends Fragment {
    public static final String TAG = "CameraFragment";

    public interface OnFragmentInteractionListener {
        void onFragmentInteractionCamera(byte[] mediaBytes);
    }

    private final ActivityResultLauncher<Void> capture =
            registerForActivityResult(new ActivityResultContracts.TakePicturePreview(), this::onPicture);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        Button shutter = new Button(inflater.getContext());
        shutter.setText(android.R.string.ok);
        shutter.setOnClickListener(v -> capture.launch(null));
        root.addView(shutter, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    private void onPicture(Bitmap picture) {
        if (picture == null || !(getActivity() instanceof CameraActivity)) {
            return;
        }
        ((CameraActivity) getActivity()).returnPhotoUri(picture);
    }
}
