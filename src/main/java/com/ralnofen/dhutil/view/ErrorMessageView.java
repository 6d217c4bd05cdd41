/*
 * The constructor inflates the error layout once, wires its two click targets and attaches it,
 * hidden, to the given parent. showError and showErrorAction set the text and the retry
 * visibility, then reveal the view; hide collapses it again. errorShown mirrors the last show or
 * hide, so callers can ask without inspecting the view. The retry button's visibility also acts as
 * the mode switch for taps on the message.
 */
package com.ralnofen.dhutil.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnofen.common.R;

/**
 * Shows an error message, with an optional retry button, inside a container of the screen. The
 * view is added to the container once and shown or hidden from then on; the container's own
 * visibility stays the screen's business.
 */
public class ErrorMessageView {

    /**
     * Actions on the error view: retry, or a tap on a message shown without retry (e.g. "no
     * content").
     */
    public interface ErrorActionListener {
        void onRetryClicked(View view);

        void onNoContentClicked(View view);
    }

    private final View errorView;
    private final TextView messageView;
    private final View retryButton;
    private final ErrorActionListener listener;
    private boolean errorShown;

    public ErrorMessageView(ViewGroup parent, Context context, ErrorActionListener listener) {
        this.listener = listener;
        // attachToRoot is false so the view can be fully set up and hidden before the explicit
        // addView below.
        errorView = LayoutInflater.from(context).inflate(R.layout.view_error_message, parent, false);
        messageView = (TextView) errorView.findViewById(R.id.error_message);
        retryButton = errorView.findViewById(R.id.error_retry_button);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener may be null; taps then do nothing.
                if (ErrorMessageView.this.listener != null) {
                    ErrorMessageView.this.listener.onRetryClicked(view);
                }
            }
        });
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Message taps count only while retry is hidden. After showError, a tap on the
                // text does nothing; after showErrorAction(msg, false), it calls
                // onNoContentClicked.
                if (ErrorMessageView.this.listener != null && retryButton.getVisibility() != View.VISIBLE) {
                    ErrorMessageView.this.listener.onNoContentClicked(view);
                }
            }
        });
        // Hidden before it is added, so the container never flashes an empty error view.
        errorView.setVisibility(View.GONE);
        parent.addView(errorView);
    }

    /**
     * Shows the message with the retry button.
     */
    public void showError(String message) {
        showErrorAction(message, true);
    }

    /**
     * @param message   message to show
     * @param showRetry whether the retry button is shown
     */
    public void showErrorAction(String message, boolean showRetry) {
        messageView.setText(message);
        // GONE rather than INVISIBLE, so the hidden button takes no space. This is also the
        // visibility the message click handler checks.
        retryButton.setVisibility(showRetry ? View.VISIBLE : View.GONE);
        errorView.setVisibility(View.VISIBLE);
        errorShown = true;
    }

    public void hide() {
        errorView.setVisibility(View.GONE);
        // Only the error view is hidden; the text and button state stay as they were until the
        // next show.
        errorShown = false;
    }

    public boolean isErrorShown() {
        return errorShown;
    }
}
