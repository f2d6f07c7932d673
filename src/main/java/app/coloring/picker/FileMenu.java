/*
 * Full-screen menu of four labelled buttons over a dimmed background. It takes no touches from
 * construction until open is called. A button tap calls choose, which turns touches off again and
 * then passes an ACTION_ code to the subclass's onChoose.
 */
package app.coloring.picker;

import com.k.coloringpages.animal.R;

import app.ui.ActionButton;
import libs.screen.BaseWidget;
import libs.screen.ContainerWidget;
import libs.screen.Screen;

/**
 * Four-button menu. It takes touches only between open and choose.
 */
public abstract class FileMenu extends ContainerWidget {

    /**
     * These are the codes sent to onChoose; their values are 0, 1, 2 and 4. FileMenuButton decides
     * which button sends which code.
     */
    public static int ACTION_CLOSE = 0;
    public static int ACTION_SAVE = 1;
    public static int ACTION_SAVE_AS = 2;
    public static int ACTION_EXIT = 4;

    public FileMenu(Screen p, float w, float h) {
        super(p, w, h);
        setTouchable(false);

        BaseWidget background = new FileMenuBackground(this, host, w, h);
        background.activate();
        addChild(background);

        float textSize = getAppResources().getDimension(R.dimen.font_size_large);
        ActionButton[] buttons = new ActionButton[4];
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new FileMenuButton(this, host, w * 0.5f, w / 8, R.drawable.img_round_rect, false, i, textSize);
        }
        ContainerWidget buttonGroup = ContainerWidget.createHorizontal(host, buttons, w / 12, w / 12, w / 28, 0);
        buttonGroup.centerAt(w / 2, h / 2);
        addChild(buttonGroup);

        // A shadow with the button group's size, inserted at index 0 once the group is laid out
        // and centred.
        ActionButton shadow = new SpacerButton(this, host, buttonGroup.getWidth(), buttonGroup.getHeight(), R.drawable.img_round_rect2, true);
        shadow.clearClickListener();
        buttonGroup.insertChild(shadow, 0);
    }

    public void open() {
        setTouchable(true);
    }

    public abstract void onChoose(int option);

    public void choose(int option) {
        setTouchable(false);
        onChoose(option);
    }
}
