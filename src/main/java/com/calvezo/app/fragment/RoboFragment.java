package com.calvezo.app.fragment;

import android.support.v4.app.Fragment;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.SpiceService;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * A fragment that runs its server requests through a RoboSpice service while it is started; their
 * listeners are called on the main thread.
 */
public class RoboFragment extends Fragment {

    private SpiceManager mSpiceManager;

    protected void setSpiceService(Class<? extends SpiceService> serviceClass) {
        mSpiceManager = new SpiceManager(serviceClass);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mSpiceManager != null) {
            mSpiceManager.start(getActivity());
        }
    }

    @Override
    public void onStop() {
        if (mSpiceManager != null && mSpiceManager.isStarted()) {
            mSpiceManager.shouldStop();
        }
        super.onStop();
    }

    protected <T> void executeSpiceRequest(SpiceRequest<T> request, RequestListener<T> listener) {
        mSpiceManager.execute(request, listener);
    }
}
