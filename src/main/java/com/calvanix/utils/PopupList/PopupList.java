/*
 * Shows a dropdown list of named items anchored to a button view, placed above or below it and to
 * its left or right depending on which half of the screen the button sits in. show() first calls
 * getPosition, which measures the free space, sets the window height and animation and returns a
 * Params; fillPopUp then inflates one row per element and widens the window to fit, and
 * showAtLocation places it. Clicking a row reports its index, name and payload to the optional
 * listener and dismisses the popup, and dismiss empties the rows so the next show() rebuilds them
 * from the current data.
 */
package com.calvanix.utils.PopupList;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvanix.MyApplication;
import com.calvanix.R;

import java.util.ArrayList;

public class PopupList<ELM> extends PopupWindow {

    /**
     * Optional; when null, a row click only dismisses the popup.
     */
    private OnPopupListSelectActions<ELM> onPopupListSelectActions;
    /**
     * Set in initVars; below Lollipop the first and last rows get their own backgrounds.
     */
    private boolean lollipopOrMore = false;
    /**
     * Anchor view: its on-screen position drives placement and its width is the minimum popup
     * width.
     */
    private View button;
    /**
     * Read on every show(), so a list replaced through setData takes effect at the next show.
     */
    private ArrayList<PopupListElement<ELM>> data;
    private int itemHeight;
    /**
     * Margin kept between the popup and the screen edges when computing free space.
     */
    private int listPadding;
    /**
     * Horizontal and vertical padding of the inflated root, added to the text width and to the
     * total row height.
     */
    private int parentWidthPadding;
    private int parentHeightPadding;

    private Context context;
    /**
     * Holds the rows; fillPopUp fills it and dismiss empties it.
     */
    private LinearLayout linear_popup_list;

    public void setButton(View button) {
        this.button = button;
    }

    public void setData(ArrayList<PopupListElement<ELM>> data) {
        this.data = data;
    }

    /**
     * Interface de el PopupList
     */
    public interface OnPopupListSelectActions<ELM> {

        /**
         * position is the index in data; name and elemnt come from the element at that index.
         */
        void onPopupItemClick(int position, String name, ELM elemnt);
    }

    public void setOnPopupSelectListActions(OnPopupListSelectActions<ELM> onPopupListSelectActions) {
        this.onPopupListSelectActions = onPopupListSelectActions;
    }

    /**
     * Loads the layout and dimensions and configures the window, so the popup is ready for show()
     * with no further setup.
     */
    public PopupList(Context context, @NonNull View button, @NonNull ArrayList<PopupListElement<ELM>> data) {
        super(context);
        this.context = context;

        this.button = button;
        this.data = data;
        initVars();
        configuration();
    }

    /**
     * Obtiene el posicionamiento de nuestra lista en relación a la pantalla
     * y ajusta su altura y animación según el espacio libre
     *
     * @param elementos número de elementos de la lista
     * @return posición, gravedad y espacio horizontal disponible
     */
    private Params getPosition(int elementos) {
        // Height the whole list would need: 5 items of 48px with 16px vertical padding give
        // 5*48+16 = 256.
        int height = (elementos * itemHeight) + parentHeightPadding;
        int leftMargin = 0;
        boolean showBelow = false;
        boolean alignLeft = false;

        int[] xy = new int[2];
        int[] size = MyApplication.getMyApplication().getScreenResolution();
        button.getLocationOnScreen(xy);

        Rect rect = new Rect(xy[0], xy[1], xy[0] + button.getWidth(), xy[1] + button.getHeight());
        // The space above also subtracts half the button's height.
        int freeSpaceAbove = rect.top - rect.height() / 2 - listPadding;
        int freeSpaceBellow = size[1] - rect.bottom - listPadding;
        // freeSpaceRight runs from the screen's left edge to the button's right edge,
        // freeSpaceLeft from the button's left edge to the screen's right edge; each is the room
        // the list has when aligned on the matching side.
        int freeSpaceRight = rect.right - listPadding;
        int freeSpaceLeft = size[0] - rect.left - listPadding;

        // Example: on a 1080x1920 screen a 200x100 button at (100,300) has centre (200,350);
        // 1920-350 = 1570 > 350, so the list opens below, and 1080-200 = 880 > 200, so it is
        // left-aligned at x 100 and y 400.
        showBelow = (size[1] - rect.centerY() > rect.centerY()) ? true : false;

        alignLeft = (size[0] - rect.centerX() > rect.centerX()) ? true : false;

        // With RIGHT gravity the x offset counts from the screen's right edge, so the margin is
        // the distance from the button's right edge to that edge.
        leftMargin = (alignLeft) ? rect.left : size[0] - rect.right;
        int horizontalGravity = (alignLeft) ? Gravity.LEFT : Gravity.RIGHT;
        int horizontalSpace = (alignLeft) ? freeSpaceLeft : freeSpaceRight;
        if (showBelow) {
            // The height is capped at the free space, so a long list gets shorter than its rows
            // need.
            setHeight(Math.min(height, freeSpaceBellow));
            setAnimation(true);
            return new Params(leftMargin, rect.bottom, horizontalGravity | Gravity.TOP, horizontalSpace);
        }
        setHeight(Math.min(height, freeSpaceAbove));
        setAnimation(false);
        // With BOTTOM gravity the y offset counts up from the bottom, so screen height minus the
        // button's top puts the list's bottom edge on the button's top edge.
        return new Params(leftMargin, size[1] - rect.top, horizontalGravity | Gravity.BOTTOM, horizontalSpace);
    }

    private void initVars() {
        // Inflated without a parent because it becomes the popup's content view.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.popup_list, null);

        setContentView(view);

        parentWidthPadding = view.getPaddingLeft() + view.getPaddingRight();
        parentHeightPadding = view.getPaddingTop() + view.getPaddingBottom();
        listPadding = context.getResources().getDimensionPixelSize(R.dimen.popup_list_padding);
        itemHeight = context.getResources().getDimensionPixelSize(R.dimen.popup_list_item_height);
        linear_popup_list = (LinearLayout) view.findViewById(R.id.linear_popup_list);
        lollipopOrMore = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Builds one row per element. The width starts at the button's width; the widest row whose
     * text plus padding is wider sets it, capped at horizontalSpace.
     */
    private void fillPopUp(int horizontalSpace) {

        int width = button.getWidth();
        int items = data.size();
        setWidth(width);
        for (int i = 0; i < data.size(); i++) {
            TextView txt = (TextView) LayoutInflater.from(context)
                    .inflate(R.layout.popup_list_item, linear_popup_list, false);
            linear_popup_list.addView(txt);
            txt.setText(data.get(i).getName());
            // measure(0,0) passes UNSPECIFIED specs, giving the text's natural width unbounded by
            // any parent.
            txt.measure(0,0);
            int proposedWidth = txt.getMeasuredWidth()+parentWidthPadding;
            // Example: a 200px button, a row measuring 260px and 32px padding give 292, so the
            // width becomes min(horizontalSpace, 292).
            if(proposedWidth>width)
                setWidth(width = Math.min(horizontalSpace, proposedWidth));

            // Copy of the index for the anonymous listener, which can only capture effectively
            // final locals.
            final int finalI = i;
            txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Solo notificar si hay escuchador
                    if (onPopupListSelectActions != null) {
                        onPopupListSelectActions.onPopupItemClick(finalI, data.get(finalI).getName(), data.get(finalI).getObject());
                    }
                    dismiss();
                }
            });
            if (!lollipopOrMore) {
                // With a single element only the top background is set, since index 0 is tested
                // first; middle rows keep the layout's default.
                if (i == 0) {
                    txt.setBackgroundResource(R.drawable.click_simple_list_compat_top);
                } else if (i == items - 1) {
                    txt.setBackgroundResource(R.drawable.click_simple_list_compat_bottom);
                }
            }
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Removing the rows here keeps a later show() from adding a second copy of every row.
        linear_popup_list.removeAllViews();
    }

    public void show() {
        // Order matters: getPosition sets height and animation and supplies the width cap that
        // fillPopUp needs before the window is shown.
        Params position = getPosition(data.size());
        fillPopUp(position.horizontalSpace);
        showAtLocation(button, position.gravity, position.offset, position.top);
    }

    private void configuration() {
        // A background drawable together with outside touch lets a tap outside the popup dismiss
        // it; focusable lets it take key events such as back.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * true is passed when the list opens below the button.
     */
    private void setAnimation(boolean downToTopAnimation) {
        if (downToTopAnimation) {
            setAnimationStyle(R.style.PopupListTopAnimation);
        } else {
            setAnimationStyle(R.style.PopupListBottomAnimation);
        }

    }

    /**
     * Placement result of getPosition: offset is the x offset and top the y offset for
     * showAtLocation, gravity joins the horizontal side with TOP or BOTTOM, and horizontalSpace
     * caps the width.
     */
    class Params {
        int offset;
        int top;
        int gravity;
        int horizontalSpace;

        public Params(int offset, int top, int gravity, int horizontalSpace) {
            this.offset = offset;
            this.top = top;
            this.gravity = gravity;
            this.horizontalSpace = horizontalSpace;
        }
    }
}
