/*
 * Gives a fragment whose only view is a WebView loading its "url" argument; Webcrypto reuses it
 * unchanged.
 */
package alm.uun.one.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

// Shows the page at its "url" argument.
public class Webhome extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        // Without an arguments bundle getArguments() returns null and this line throws, so whoever
        // creates the fragment must supply one.
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }
}
