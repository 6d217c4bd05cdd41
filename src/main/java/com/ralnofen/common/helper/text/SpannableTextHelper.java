package com.ralnofen.common.helper.text;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

/**
 *
 * This class helps
 * in receiving requests
 * for updating the text and font information.
 * Actual updates are only done by calling {@link #toSpannable(CharSequence)}
 * method.
 *
 *
 */
public class SpannableTextHelper {

  private Typeface typeface = null;
  private int textStyle = Typeface.NORMAL;
  private boolean spanEnabled = false;
  private CharSequence text = "";
  private TextView.BufferType bufferType;

  public SpannableTextHelper() {

  }

  /**
   * Prepares a sequence of character into a span adding required
   * font face information.
   *
   * @param text raw text
   * @return formatted spannable
   */
  public Spannable toSpannable(CharSequence text) {
    // A null text becomes an empty span covering 0..0 instead of throwing.
    if (text == null) text = "";
    Spannable span = new SpannableString(text);

    // The span covers the whole text. INCLUSIVE_INCLUSIVE also extends the typeface to text
    // inserted at either end when the result is edited.
    span.setSpan(new CustomTypefaceSpan("", getTypeface()), 0, text.length(),
        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    return span;
  }

  public Typeface getTypeface() {
    return typeface;
  }

  public void setTypeface(Typeface typeface) {
    this.typeface = typeface;
  }

  /**
   * Set rawText if and only if the string being set different from
   * the current text. The new BufferType will be set in case of new text is set
   *
   * @param text - various combinations of char sequence, editable, spannable and spanned
   * @param type - {@link android.widget.TextView.BufferType} instance
   * @return {true} if the text or the buffer type changed
   */
  public boolean setTextIfChanged(CharSequence text, TextView.BufferType type) {
    // Null is stored as "", so passing null again compares equal to the initial text. False is
    // returned only when the text is equal and the buffer type is the same reference.
    if (text == null) text = "";
    if (text.equals(this.text)) {
      if (type == bufferType) {
        return false;
      }
    }
    this.text = text;
    bufferType = type;
    return true;
  }
}
