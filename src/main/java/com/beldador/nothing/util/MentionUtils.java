/*
 * Handles @name mentions in inputs and in shown text. handleAtInput opens the chooser when one @
 * is typed, and insertMentionWithSize puts the chosen name in and records the user in the caller's
 * list. applyMentionSpans then recolours every occurrence of each listed user's @name. The caller
 * owns the users list and must pass the same list to each call. Only the text decides whether a
 * user is still mentioned, so findMentionedUsers reads the input rather than the list.
 * highlightMentions does the same for read-only text and adds taps that open the user's page.
 */
package com.beldador.nothing.util;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.message.AtChoosectivity;
import com.taltato.common.module.bean.User;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * "@name" mentions in text inputs and texts. Typing @ opens AtChoosectivity (request 1521); the
 * chosen user comes back through AtChoosectivity.currentUser and is inserted with insertMention.
 * Mentions are coloured, and only users whose "@name" is still in the text count as mentioned.
 */
public class MentionUtils {

    /**
     * The request code passed to startActivityForResult, so onActivityResult can match the
     * chooser's answer.
     */
    public static final int REQUEST_CODE_AT = 1521;

    /**
     * Call from onTextChanged: a single typed half-width or full-width @ opens the user chooser.
     */
    public static void handleAtInput(EditText editText, Activity activity, CharSequence s, int start, int count) {
        // count is the number of characters just inserted, so only one typed character is checked;
        // pasting text that holds an @ does not open the chooser.
        if (count != 1 || start < 0 || start >= s.length()) {
            return;
        }
        char c = s.charAt(start);
        if (c == '@' || c == '＠') {
            activity.startActivityForResult(new Intent(activity, AtChoosectivity.class), REQUEST_CODE_AT);
        }
    }

    public static void insertMention(EditText editText, User user, List<User> users) {
        insertMentionWithSize(editText, user, users, 0);
    }

    /**
     * Inserts "@name " at the cursor, reusing an @ typed just before it, and adds the user to
     * users once. A non-zero sizeRes is a dimension applied to the mentions' text size.
     */
    public static void insertMentionWithSize(EditText editText, User user, List<User> users, int sizeRes) {
        if (user == null || StringUtils.isEmpty(user.getName())) {
            return;
        }
        Editable text = editText.getText();
        // getSelectionStart is -1 when the input has no selection, which is treated as the start
        // of the text.
        int cursor = Math.max(0, editText.getSelectionStart());
        // Example: with "hi @" and the cursor at 4, the @ at 3 is replaced and the input becomes
        // "hi @Ann "; with no @ before the cursor, "@Ann " is inserted as is.
        boolean typedAt = cursor > 0 && (text.charAt(cursor - 1) == '@' || text.charAt(cursor - 1) == '＠');
        if (typedAt) {
            // A full-width @ is replaced, so every mention starts with the same character.
            text.replace(cursor - 1, cursor, "@" + user.getName() + " ");
        } else {
            text.insert(cursor, "@" + user.getName() + " ");
        }
        // The users list never gets the same user twice, however often they are chosen.
        if (!containsUser(users, user)) {
            users.add(user);
        }
        // Every colour and size span is rebuilt over the whole text, so mentions typed earlier
        // keep their look after this edit.
        applyMentionSpans(editText.getText(), users, editText.getResources().getColor(R.color.C8),
                sizeRes == 0 ? 0 : editText.getResources().getDimensionPixelSize(sizeRes));
    }

    /**
     * Recolours the mentions of users in text set or restored in the input.
     */
    public static void onMentionsChanged(EditText editText, List<User> users) {
        if (users == null) {
            return;
        }
        // Size 0 adds no size spans, and applyMentionSpans removes the existing ones, so this
        // drops sizes set by insertMentionWithSize.
        applyMentionSpans(editText.getText(), users, editText.getResources().getColor(R.color.C8), 0);
    }

    /**
     * The users of the list whose "@name" is still in the input, in list order.
     */
    public static List<User> findMentionedUsers(EditText editText, List<User> users) {
        List<User> result = new ArrayList<>();
        if (users == null) {
            return result;
        }
        String text = editText.getText().toString();
        for (User user : users) {
            if (user != null && !StringUtils.isEmpty(user.getName())
                    && text.contains("@" + user.getName()) && !containsUser(result, user)) {
                result.add(user);
            }
        }
        return result;
    }

    /**
     * Colours the mentions in the text already set on textView; tapping one opens that user's
     * page.
     */
    public static void highlightMentions(final Activity activity, TextView textView, List<User> users) {
        if (users == null || users.isEmpty() || textView.getText() == null) {
            return;
        }
        // The spans go on a copy of the text, and the view gets it only when a mention is found,
        // so text without mentions stays as set.
        SpannableString spannable = new SpannableString(textView.getText());
        final int color = activity.getResources().getColor(R.color.C8);
        boolean found = false;
        for (final User user : users) {
            if (user == null || StringUtils.isEmpty(user.getName())) {
                continue;
            }
            String mention = "@" + user.getName();
            int index = spannable.toString().indexOf(mention);
            while (index >= 0) {
                found = true;
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The user is captured per span, so each occurrence opens the page of the
                        // user it names.
                        StartActivityUtil.openPersonCenter(activity, user.getId());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(color);
                        // Without turning off the underline a ClickableSpan draws one, unlike the
                        // mentions in inputs.
                        ds.setUnderlineText(false);
                    }
                }, index, index + mention.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Searching resumes after this match, so every occurrence is spanned and the loop
                // ends at the text's end.
                index = spannable.toString().indexOf(mention, index + mention.length());
            }
        }
        if (found) {
            textView.setText(spannable);
            // ClickableSpan only receives taps when the TextView has a link movement method.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private static void applyMentionSpans(Editable text, List<User> users, int color, int textSizePx) {
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            text.removeSpan(span);
        }
        for (AbsoluteSizeSpan span : text.getSpans(0, text.length(), AbsoluteSizeSpan.class)) {
            text.removeSpan(span);
        }
        String content = text.toString();
        for (User user : users) {
            if (user == null || StringUtils.isEmpty(user.getName())) {
                continue;
            }
            String mention = "@" + user.getName();
            int index = content.indexOf(mention);
            while (index >= 0) {
                text.setSpan(new ForegroundColorSpan(color), index, index + mention.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (textSizePx > 0) {
                    text.setSpan(new AbsoluteSizeSpan(textSizePx), index, index + mention.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                index = content.indexOf(mention, index + mention.length());
            }
        }
    }

    private static boolean containsUser(List<User> users, User user) {
        for (User u : users) {
            // The same object always matches; otherwise ids must be equal and non-null, so two
            // users with null ids match only if they are the same object.
            if (u == user || (u != null && u.getId() != null && u.getId().equals(user.getId()))) {
                return true;
            }
        }
        return false;
    }
}
