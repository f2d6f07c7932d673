/*
 * Screen for painting one page and replaying its recorded events. onSizeChanged builds the canvas,
 * a bottom toolbar, a top palette, the option menus and a replay progress bar, then selects the
 * pen and restores saved tool settings. selectTool is the single dispatch point for button
 * actions: it sets the canvas mode, runs one-shot actions, moves the current-button selection and
 * records an event code. While the page's replay is playing, onFrameStart calls replayStep each
 * frame; it feeds recorded events back through the same selectTool and menu calls, paced by
 * canProceed. saveState and restoreState exchange settings through the page's toolSettings, and
 * the restoring flag keeps a restore from recording events.
 */
package app.coloring.play;

import app.coloring.page.PaintablePage;
import app.coloring.page.ReplayEvent;
import app.coloring.tool.ToolButton;
import app.coloring.tool.ToolType;
import app.coloring.fill.PaintTool;
import app.coloring.fill.ToolMode;
import app.coloring.picker.BrushMenu;
import app.coloring.picker.ColorPickerBase;
import app.coloring.picker.FileMenu;
import app.coloring.picker.OptionMenu;
import app.coloring.picker.FillModeMenu;

import android.app.AlertDialog;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.k.coloringpages.Activity_ColoringPages;
import com.k.coloringpages.animal.R;

import libs.ads.AdSequence;
import libs.ads.AdTrackingReporter;
import libs.screen.BaseWidget;
import libs.screen.ContainerWidget;
import libs.screen.Screen;
import libs.screen.Widget;

public class EditorView extends Screen {
    /**
     * Static and shared by all instances; exitEditor shows it after switching screens, so it must
     * be assigned before the editor is left.
     */
    public static AdSequence adService;

    /**
     * Passed to the canvas and both brush menus as the same value.
     */
    private static int baseSize = 80;

    /**
     * Step levels for canProceed: ZERO waits fastDelay, ONE and THREE wait fastestDelay, and TWO
     * waits slowDelay.
     */
    private static int LEVEL_ZERO = 0;
    private static int LEVEL_ONE = 1;
    private static int LEVEL_TWO = 2;
    private static int LEVEL_THREE = 3;
    PaintTool drawingCanvas;
    ColorPickerBase colorPicker;
    BrushMenu propertyPanel;
    OptionMenu waterMenu;
    FileMenu fileMenu;
    FillModeMenu modeMenu;
    BaseWidget colorSwatch;
    ToolButton penButton;
    ToolButton waterButton;
    ToolButton selectButton;
    ToolButton bucketButton;
    ToolButton pickColorButton;
    ToolButton handButton;
    ToolButton undoButton;
    ToolButton redoButton;
    ToolButton propertyButton;
    ToolButton currentButton;
    /**
     * Time of the last replay step that canProceed accepted. Starting at zero makes the first
     * check pass, since the elapsed time is then the whole clock value.
     */
    long lastStepMillis = 0L;
    /**
     * Thresholds in milliseconds, compared against elapsed time after it has been scaled by
     * replaySpeed.
     */
    long slowDelay = 1500L;
    long fastDelay = 800L;
    long fastestDelay = 32L;
    /**
     * 0, 1 or 2, shown as 1x, 2x and 4x; canProceed multiplies elapsed time by 1, 2 or 4
     * accordingly.
     */
    int replaySpeed = 0;
    BaseWidget progressBar;
    /**
     * confirmExit leaves at once while this is false and asks to save while it is true.
     */
    boolean dirty = false;
    /**
     * True only while restoreState runs, so the selectTool calls it makes are not recorded as
     * replay events.
     */
    boolean restoring = false;
    PaintablePage page;

    public EditorView(PaintablePage page) {
        this.page = page;
    }

    @Override
    protected void onSizeChanged(int width, int height) {

        // For width 900, xUnit is 100 and gap is 30, so the canvas receives 100 * 2 + 30 * 3 = 290
        // as its sixth argument.
        float xUnit = width / 9f;
        // width / 30 is integer division done before the float conversion, so width 1000 gives 33,
        // not 33.33.
        float gap = width / 30;

        this.drawingCanvas = new EditorCanvas(this, this, width, height, EditorView.baseSize, xUnit * 2.0f + gap * 3.0f, this.page);
        this.addNode(this.drawingCanvas);

        // Every tool button shares this one listener.
        SelectionListener selectionListener = new SelectionListener(this);

        penButton = new ToolButton(this, xUnit, xUnit, ToolType.Pen, selectionListener);
        waterButton = new ToolButton(this, xUnit, xUnit, ToolType.Water, selectionListener);
        bucketButton = new ToolButton(this, xUnit, xUnit, ToolType.Bucket, selectionListener);
        selectButton = new ToolButton(this, xUnit, xUnit, ToolType.Selection, selectionListener);
        pickColorButton = new ToolButton(this, xUnit, xUnit, ToolType.PickColor, selectionListener);

        // Sets both the field and a local of the same name; the rest of this method uses the
        // local, while restoreState uses the field.
        ToolButton handButton = this.handButton = new ToolButton(this, xUnit, xUnit, ToolType.Hand, selectionListener);
        ToolButton zoomInButton = new ToolButton(this, xUnit, xUnit, ToolType.ZoomIn, selectionListener);
        ToolButton zoomOutButton = new ToolButton(this, xUnit, xUnit, ToolType.ZoomOut, selectionListener);

        propertyButton = new ToolButton(this, xUnit, xUnit, ToolType.Property, selectionListener);
        redoButton = new ToolButton(this, xUnit, xUnit, ToolType.Redo, selectionListener);
        undoButton = new ToolButton(this, xUnit, xUnit, ToolType.Undo, selectionListener);

        ToolButton optionButton = new ToolButton(this, xUnit, xUnit, ToolType.Option, selectionListener);

        this.colorSwatch = new ColorSwatch(this, this, xUnit, xUnit);
        this.colorSwatch.setListener(new ShowColorPickerListener(this));

        this.penButton.highlight();
        this.waterButton.highlight();
        this.bucketButton.highlight();
        this.selectButton.highlight();
        this.pickColorButton.highlight();
        handButton.highlight();
        optionButton.reposition();
        this.undoButton.reposition();
        this.redoButton.reposition();
        zoomInButton.reposition();
        zoomOutButton.reposition();
        this.propertyButton.reposition();

        this.penButton.reposition();

        this.bucketButton.reposition();
        this.selectButton.reposition();
        this.pickColorButton.reposition();
        handButton.reposition();

        // Spans the width minus a gap on each side and sits one gap above the bottom edge; with
        // width 900 and height 1600 its y is 1600 - 100 - 30 = 1470.
        ContainerWidget toolbarTablePanel = new ToolsLayer(this, this,
                width - gap * 2.0f, 
                xUnit, 
                xUnit, 
                handButton);

        toolbarTablePanel.layoutWeighted(
            new Widget[] { 
                this.penButton, 
                this.waterButton, 
                this.bucketButton, 
                this.selectButton, 
                this.pickColorButton, 
                handButton, 
                this.propertyButton 
            }, 
            null, 
            0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        
        toolbarTablePanel.setPosition(gap, height - xUnit - gap);
        toolbarTablePanel.setTouchable(true);
        // Selected, so a tap that a button takes stops here and does not reach the canvas below.
        toolbarTablePanel.setSelected(true);
        this.addNode(toolbarTablePanel);
        // Unlike the toolbar, the palette array carries a null entry between optionButton and
        // undoButton.
        ContainerWidget palettePanel = new BrushLayer(this, this, width - gap * 2.0f, xUnit, optionButton, xUnit, zoomInButton, zoomOutButton);

        palettePanel.layoutWeighted(
            new Widget[] {
                optionButton, null,
                this.undoButton, 
                this.redoButton, 
                zoomOutButton, 
                zoomInButton, 
                this.colorSwatch
            }, null, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);

        // Top edge one and a half gaps down, e.g. 45 for gap 30.
        palettePanel.setPosition(gap, 3.0f * gap / 2.0f);
        palettePanel.setTouchable(true);
        palettePanel.setSelected(true);
        this.addNode(palettePanel);
        // Runs after the canvas exists because the brush menus take drawingCanvas.viewport. It
        // also runs before restoreState, which writes into propertyPanel and waterMenu.
        this.buildTools();
        int padding = width / 40;
        // A strip height / 36 tall, ending padding above the toolbar. For width 900, height 1600
        // and toolbar y 1470: padding is 22, so the strip runs from y 1404 to 1448 and from x 22
        // to 878.
        RectF progressRect = new RectF((float)padding, toolbarTablePanel.getY() - (float)padding - (float)(height / 36), (float)(width - padding), toolbarTablePanel.getY() - (float)padding);
        this.progressBar = new ProgressBar(this, this, width, height, progressRect);
        this.progressBar.setListener(new ReplayOptionsListener(this));
        this.progressBar.setTouchable(true);
        // The bar ends up non-touchable; showReplayPanel enables it and the end of playback
        // disables it again.
        this.progressBar.setTouchable(false);
        this.addNode(this.progressBar);
        // Gives currentButton a value before anything reads it; Property handling and saveState
        // both dereference it. It records a pen event unless recording is suppressed.
        this.selectTool(this.penButton);

        if (this.page.replay.isPlaying()) {
            this.showReplayPanel();
        }

        // Runs after the default pen selection so a saved tool can replace it.
        this.restoreState();
        AdTrackingReporter adTracker = ((Activity_ColoringPages)this.getHostActivity()).ad_tracker;
        this.runOnUi(new EditorAdLoader(this, adTracker));
    }

    public void buildTools() {
        float width = this.getWidth();
        float height = this.getHeight();
        this.colorPicker = new ColorPicker(this, this, width, height);
        this.addNode(this.colorPicker);
        this.propertyPanel = new EditorBrushMenu(this, this, width, height, this.drawingCanvas.viewport, "Size", "Opacity", EditorView.baseSize);
        this.addNode(this.propertyPanel);
        this.waterMenu = new EditorWaterMenu(this, this, width, height, this.drawingCanvas.viewport, "Size", "Opacity", EditorView.baseSize);
        this.addNode(this.waterMenu);
        this.modeMenu = new EditorModeMenu(this, this, width, height);
        this.addNode(this.modeMenu);
        this.fileMenu = new EditorFileMenu(this, this, width, height);
        this.addNode(this.fileMenu);
    }

    /**
     * Recorded codes are 1 for pen and airbrush, 2 water, 3 bucket, 4 selection, 5 pick color, 7
     * property, 8 undo and 9 redo; replayStep maps them back to the matching buttons. Hand, zoom
     * and option select nothing for replay. Event 1 replays through penButton, whichever of pen or
     * airbrush it currently holds.
     */
    public void selectTool(ToolButton toolButton) {
        ToolType tool = toolButton.getTool();

        if (tool == ToolType.Pen) {
            this.drawingCanvas.mode = ToolMode.Pen;
            propertyButton.setActive(true);
            recordAction(1, 0, 0);
        } else if (tool == ToolType.AirBrush) {
            this.drawingCanvas.mode = ToolMode.AirBrush;
            propertyButton.setActive(true);
            recordAction(1, 0, 0);
        } else if (tool == ToolType.Selection) {
            this.drawingCanvas.mode = ToolMode.Select;
            propertyButton.setActive(true);
            recordAction(4, 0, 0);
        } else if (tool == ToolType.Water) {
            this.drawingCanvas.mode = ToolMode.Water;
            propertyButton.setActive(true);
            recordAction(2, 0, 0);
        } else if (tool == ToolType.Bucket) {
            this.drawingCanvas.mode = ToolMode.Bucket;
            propertyButton.setActive(true);
            recordAction(3, 0, 0);
        } else if (tool == ToolType.Hand) {
            this.drawingCanvas.mode = ToolMode.Hand;
            propertyButton.setActive(false);

        } else if (tool == ToolType.PickColor) {
            this.drawingCanvas.mode = ToolMode.PickColor;
            propertyButton.setActive(false);
            recordAction(5, 0, 0);
        
        } else if (tool == ToolType.ZoomIn) {
            this.drawingCanvas.onZoomChanged(null, 125f);
        
        } else if (tool == ToolType.ZoomOut) {
            this.drawingCanvas.onZoomChanged(null, 80f);
        
        } else if (tool == ToolType.Redo) {
            this.drawingCanvas.redo();
            recordAction(9, 0, 0);
        
        } else if (tool == ToolType.Undo) {
            this.drawingCanvas.undo();
            recordAction(8, 0, 0);

        } else if (tool == ToolType.Option) {
            this.fileMenu.open();

        } else if (tool == ToolType.Property) {
            // Opens the settings menu that belongs to the current tool; for hand or pick color no
            // menu opens, yet event 7 is still recorded.
            if (currentButton.getTool() == ToolType.Pen) {
                this.propertyPanel.select(BrushMenu.penIndex, this.drawingCanvas.penSettings);
                
            } else if (currentButton.getTool() == ToolType.AirBrush) {
                this.propertyPanel.select(BrushMenu.airbrushIndex, this.drawingCanvas.airBrushSettings);
            
            } else if (currentButton.getTool() == ToolType.Water) {
                this.waterMenu.select(OptionMenu.waterIndex, this.drawingCanvas.waterSettings);

            } else if (currentButton.getTool() == ToolType.Bucket) {
                this.modeMenu.selectPreview(FillModeMenu.bucketIconIndex, this.drawingCanvas.fillMode);

            } else if (currentButton.getTool() == ToolType.Selection) {
                this.modeMenu.selectPreview(FillModeMenu.selectIconIndex, this.drawingCanvas.selectMode);
            }
            this.recordAction(7, 0, 0);
        }
        // Only tools that change the lasting canvas mode become currentButton. One-shot actions
        // such as zoom, property, undo, redo and color choice leave it unchanged, and Option is
        // excluded by the inner test.
        if (tool != ToolType.ZoomIn 
            && tool != ToolType.ZoomOut 
            && tool != ToolType.Property 
            && tool != ToolType.Redo 
            && tool != ToolType.Undo 
            && tool != ToolType.ChooseColor) {
            if (tool != ToolType.Option) {
                if (this.currentButton != null) {
                    // The plain selected flag moves to the new button even when it is not
                    // checkable; the visual state swaps only for checkable buttons.
                    this.currentButton.selected = false;
                }

                if (toolButton.checkable) {
                    if (this.currentButton != null) {
                        this.currentButton.setSelected2(false);
                        this.currentButton.reposition();
                    }

                    toolButton.setSelected2(true);
                    toolButton.reposition();
                }

                this.currentButton = toolButton;
                if (this.currentButton != null) {
                    this.currentButton.selected = true;
                }

                // Brush-type tools push their stored size and opacity back into the canvas
                // whenever they become current.
                if (this.currentButton.getTool() == ToolType.Pen || this.currentButton.getTool() == ToolType.AirBrush|| this.currentButton.getTool() == ToolType.Water || this.currentButton.getTool() == ToolType.Blur) {
                    this.drawingCanvas.applyBrushSettings();
                }
            }
        }
    }

    @Override
    protected void onEnter() {
    }

    @Override
    protected void onLeave() {
    }

    @Override
    public void onRemoved() {
        // After removal these references are null, so selectTool, saveState and replayStep must
        // not run on this screen again.
        this.colorPicker = null;
        this.fileMenu = null;
        this.propertyPanel = null;
        this.drawingCanvas = null;
        this.currentButton = null;
    }

    @Override
    public void onPausedAt(int time) {
    }
 
    @Override
    public void onResumedAt(int time) {
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void onFrameStart() {
        // Drives replay at most one step per frame, plus one chained move at 4x.
        if (this.page.replay.isPlaying()) {
            this.replayStep(false);
        } 
    }

    public void confirmExit() {
        if (!this.dirty) {
            this.exitEditor();
        } else {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.getAppContext());
            dialogBuilder.setMessage("Save file before exit?");
            dialogBuilder.setPositiveButton("Yes", new SaveDialogOkListener(this));
            dialogBuilder.setNeutralButton("No", new DismissDialogListener(this));
            dialogBuilder.setNegativeButton("Cancel", new NoOpDialogListener(this));
            dialogBuilder.create().show();
        }
    }

    /**
     * Playback is stopped first so onFrameStart stops stepping. The screen then moves to the image
     * selection screen through a loading scene, and the static ad service is shown last.
     */
    final void exitEditor() {
        this.page.replay.stopPlayback();
        float textSize = this.getAppResources().getDimension(R.dimen.font_size_large);
        SelectImageScreen selectScreen = new SelectImageScreen(false);
        LoadingScene loadingScene = new LoadingScene(
            selectScreen,
            500L,
            400, 
            400, 
            textSize, 
            false);

        super.getHostScreen().showScreen(loadingScene);
        adService.show(super.getHostActivity(), false);
    }

    @Override
    public boolean isConditionMet() {
        // Closes the topmost open thing in order: replay options while playing, then the first
        // touchable menu or picker, cancelling rather than applying; if nothing is open it opens
        // the file menu. It always reports true.
        if (this.page.replay.isPlaying()) {
            this.showReplayOptions();
        } else if (this.fileMenu.isTouchable()) {
            this.fileMenu.choose(FileMenu.ACTION_CLOSE);
        } else if (this.propertyPanel.isTouchable()) {
            this.propertyPanel.commit(BrushMenu.modeOff);
        } else if (this.waterMenu.isTouchable()) {
            this.waterMenu.commit(OptionMenu.modeOff);
        } else if (this.colorPicker.isTouchable()) {
            this.colorPicker.restoreColor(ColorPickerBase.CANCEL_RESULT);
        } else if (this.modeMenu.isTouchable()) {
            this.modeMenu.startStep(FillModeMenu.STATE_IDLE);
        } else {
            this.fileMenu.open();
        }

        return true;
    }

    @Override
    public void onDispose() {
    }

    public void showReplayPanel() {
        // Playback was started when the page loaded. The selection and document are cleared, so
        // the recorded events are drawn onto a blank page.
        this.drawingCanvas.undoSelection();
        this.drawingCanvas.clearDocument();
        this.progressBar.setTouchable(true);
    }

    /**
     * Reads the current event without advancing. When canProceed refuses, the method returns
     * before readNextEvent, so the same event is retried on the next frame. Types 100, 101 and 102
     * start, continue and end a stroke at the recorded canvas position.
     */
    public void replayStep(boolean ignoreDelay) {
        ReplayEvent replayEvent = this.page.replay.readEvent();
        if (replayEvent.type == 100) {
            if (!this.canProceed(LEVEL_ZERO)) {
                return;
            }

            // Values above 10000 encode negatives: 10250 becomes -(10250 - 10000) = -250, while
            // 250 stays 250.
            if (replayEvent.lowWord > 10000) {
                replayEvent.lowWord = -(replayEvent.lowWord - 10000);
            }

            if (replayEvent.highWord > 10000) {
                replayEvent.highWord = -(replayEvent.highWord - 10000);
            }

            this.drawingCanvas.setLastCanvasPosition(replayEvent.lowWord, replayEvent.highWord);
            this.drawingCanvas.setCanvasPosition(replayEvent.lowWord, replayEvent.highWord);
            this.drawingCanvas.startStroke();
        } else if (replayEvent.type == 101) {
            // ignoreDelay skips the wait only for move events; every other type always checks
            // canProceed.
            if (!ignoreDelay && !this.canProceed(LEVEL_ONE)) {
                return;
            }

            if (replayEvent.lowWord > 10000) {
                replayEvent.lowWord = -(replayEvent.lowWord - 10000);
            }

            if (replayEvent.highWord > 10000) {
                replayEvent.highWord = -(replayEvent.highWord - 10000);
            }

            this.drawingCanvas.setCanvasPosition(replayEvent.lowWord, replayEvent.highWord);
            // The last position advances only when the canvas accepts the continued stroke.
            if (this.drawingCanvas.continueStroke()) {
                this.drawingCanvas.setLastCanvasPosition(replayEvent.lowWord, replayEvent.highWord);
            }
        } else if (replayEvent.type == 102) {
            if (!this.canProceed(LEVEL_ONE)) {
                return;
            }

            if (replayEvent.lowWord > 10000) {
                replayEvent.lowWord = -(replayEvent.lowWord - 10000);
            }

            if (replayEvent.highWord > 10000) {
                replayEvent.highWord = -(replayEvent.highWord - 10000);
            }

            this.drawingCanvas.setCanvasPosition(replayEvent.lowWord, replayEvent.highWord);
            this.drawingCanvas.endStroke();
        } else if (replayEvent.type == 1) {
            if (!this.canProceed(LEVEL_TWO)) {
                return;
            }

            this.selectTool(this.penButton);
        } else if (replayEvent.type == 2) {
            if (!this.canProceed(LEVEL_TWO)) {
                return;
            }

            this.selectTool(this.waterButton);
        } else if (replayEvent.type == 3) {
            if (!this.canProceed(LEVEL_TWO)) {
                return;
            }

            this.selectTool(this.bucketButton);
        } else if (replayEvent.type == 4) {
            if (!this.canProceed(LEVEL_TWO)) {
                return;
            }

            this.selectTool(this.selectButton);
        } else if (replayEvent.type == 5) {
            if (!this.canProceed(LEVEL_TWO)) {
                return;
            }

            this.selectTool(this.pickColorButton);
        } else if (replayEvent.type == 7) {
            if (!this.canProceed(LEVEL_TWO)) {
                return;
            }

            this.selectTool(this.propertyButton);
        } else if (replayEvent.type == 6) {
            if (!this.canProceed(LEVEL_TWO)) {
                return;
            }

            // Replays a tap on the color swatch by firing its listener directly.
            this.colorSwatch.notifyListener(null);
        } else if (replayEvent.type == 8) {
            if (!this.canProceed(LEVEL_TWO)) {
                return;
            }

            this.selectTool(this.undoButton);
        } else if (replayEvent.type == 9) {
            if (!this.canProceed(LEVEL_TWO)) {
                return;
            }

            this.selectTool(this.redoButton);
        } else if (replayEvent.type == 110) {
            if (!this.canProceed(LEVEL_ZERO)) {
                return;
            }

            // Types 110 to 113 replay the brush menu: item choice, the two slider values, then
            // commit. Types 121 to 123 do the same for the water menu, 130 and 131 drive the fill
            // mode menu, and 140 and 141 set and confirm a color.
            this.propertyPanel.clickItem(replayEvent.lowWord);
        } else if (replayEvent.type == 111) {
            if (!this.canProceed(LEVEL_ZERO)) {
                return;
            }

            this.propertyPanel.xPanel.setValue(replayEvent.lowWord);
        } else if (replayEvent.type == 112) {
            if (!this.canProceed(LEVEL_ZERO)) {
                return;
            }

            this.propertyPanel.yPanel.setValue(replayEvent.lowWord);
        } else if (replayEvent.type == 113) {
            if (!this.canProceed(LEVEL_ZERO)) {
                return;
            }

            this.propertyPanel.commit(BrushMenu.modeOn);
        } else if (replayEvent.type == 120) {
            // event 120 is skipped during replay
        } else if (replayEvent.type == 121) {
            if (!this.canProceed(LEVEL_ZERO)) {
                return;
            }

            this.waterMenu.xPanel.setValue(replayEvent.lowWord);
        } else if (replayEvent.type == 122) {
            if (!this.canProceed(LEVEL_ZERO)) {
                return;
            }

            this.waterMenu.yPanel.setValue(replayEvent.lowWord);
        } else if (replayEvent.type == 123) {
            if (!this.canProceed(LEVEL_ZERO)) {
                return;
            }

            this.waterMenu.commit(OptionMenu.modeOn);
        } else if (replayEvent.type == 130) {
            if (!this.canProceed(LEVEL_ZERO)) {
                return;
            }

            this.modeMenu.selectMode(replayEvent.lowWord);
        } else if (replayEvent.type == 131) {
            if (!this.canProceed(LEVEL_ZERO)) {
                return;
            }

            this.modeMenu.startStep(FillModeMenu.STATE_SELECTED);
        } else if (replayEvent.type == 140) {
            if (!this.canProceed(LEVEL_ZERO)) {
                return;
            }

            this.colorPicker.setColor(replayEvent.toPacked());
        } else if (replayEvent.type == 141) {
            if (!this.canProceed(LEVEL_ZERO)) {
                return;
            }

            this.colorPicker.restoreColor(ColorPickerBase.OK_RESULT);
        } else if (replayEvent.type == 150) {
            if (!this.canProceed(LEVEL_ZERO)) {
                return;
            }

            this.drawingCanvas.undoSelection();
        } 

        // Type 120 and unknown types reach this point with no delay check, so they are consumed on
        // the same frame. When no event follows, playback stops, the bar is disabled and a
        // finished toast is posted to the host screen's handler.
        if (!this.page.replay.readNextEvent()) {
            this.page.replay.stopPlayback();
            this.progressBar.setTouchable(false);
            ReplayFinishedToast toastTask = new ReplayFinishedToast(this);
            this.getHostScreen().getHandler().post(toastTask);
            return;
        } else {
            // At 4x, if the next event is a move, it runs at once with its delay skipped. The
            // nested call passes ignoreDelay as true, so it cannot chain again; at most one extra
            // move runs per frame.
            if (this.page.replay.readEvent().type == 101
                    && !ignoreDelay && this.replaySpeed == 2) {
                this.replayStep(true);
            }
        }
    }

    /**
     * While paused it refuses without touching lastStepMillis. Otherwise elapsed time is scaled
     * up, so at 4x a LEVEL_TWO step needs only 1500 / 4 = 375 ms of real time. The timestamp
     * updates only on success, so each wait is measured from the last accepted step of any level.
     */
    private boolean canProceed(int stepLevel) {
        if (this.page.replay.paused) {
            return false;

        } else {
            long currentTime = System.currentTimeMillis();
            long elapsedTime = currentTime - this.lastStepMillis;
            
            if (this.replaySpeed == 1) {
                elapsedTime *= 2L;

            } else if (this.replaySpeed == 2) {
                elapsedTime *= 4L;
            }

            if (stepLevel == EditorView.LEVEL_ZERO) {
                if (elapsedTime < this.fastDelay) {
                    return false;
                }
            } else if (stepLevel == EditorView.LEVEL_ONE) {
                if (elapsedTime < this.fastestDelay) {
                    return false;
                }
            } else if (stepLevel == EditorView.LEVEL_TWO) {
                if (elapsedTime < this.slowDelay) {
                    return false;
                }
            } else if (stepLevel == EditorView.LEVEL_THREE) {
                if (elapsedTime < this.fastestDelay) {
                    return false;
                }
            }

            this.lastStepMillis = currentTime;
            return true;
        }
    }

    /* 
     * Records a replay event unless a saved state is being restored.
     */
    final void recordAction(int eventType, int lowWord, int highWord) {
        // Also records nothing when the page keeps no replay.
        if (!this.restoring && this.page.hasReplay) {
            this.page.replay.recordEvent(eventType, lowWord, highWord);
        }
    }

    /*
     * Records a two-value replay event unless a saved state is being restored.
     */
    void recordStep(int eventType, int combinedValue) {
        if (!this.restoring && this.page.hasReplay) {
            this.page.replay.recordEvent(eventType, combinedValue);
        }
    }

    /*
     * Save tool state
     */
    final void saveState() {
        // Codes 0 to 7 stand for pen, airbrush, water, blur, bucket, selection, pick color and
        // hand, matching what restoreState reads. Any other tool stays at 0. currentButton must
        // already be set.
        int mode = 0;
        ToolType tool = this.currentButton.getTool();
        if (tool == ToolType.Pen) {
            mode = 0;
        } else if (tool == ToolType.AirBrush) {
            mode = 1;
        } else if (tool == ToolType.Water) {
            mode = 2;
        } else if (tool == ToolType.Blur) {
            mode = 3;
        } else if (tool == ToolType.Bucket) {
            mode = 4;
        } else if (tool == ToolType.Selection) {
            mode = 5;
        } else if (tool == ToolType.PickColor) {
            mode = 6;
        } else if (tool == ToolType.Hand) {
            mode = 7;
        }

        this.page.toolSettings.toolIndex = mode;
        this.page.toolSettings.brushColor = this.drawingCanvas.brushColor;
        this.page.toolSettings.brushMenuIndex = this.propertyPanel.selected;
        this.page.toolSettings.penSize = this.drawingCanvas.penSettings.x;
        this.page.toolSettings.penOpacity = this.drawingCanvas.penSettings.y;
        this.page.toolSettings.airBrushSize = this.drawingCanvas.airBrushSettings.x;
        this.page.toolSettings.airBrushOpacity = this.drawingCanvas.airBrushSettings.y;
        this.page.toolSettings.waterMenuIndex = this.waterMenu.selected;
        this.page.toolSettings.waterSize = this.drawingCanvas.waterSettings.x;
        this.page.toolSettings.waterOpacity = this.drawingCanvas.waterSettings.y;
        this.page.toolSettings.fillMode = this.drawingCanvas.fillMode;
        this.page.toolSettings.selectMode = this.drawingCanvas.selectMode;
        this.page.toolSettings.enabled = true;
    }

    /*
     * Restore tool state
     */
    public void restoreState() {
        if (this.page.toolSettings.hasValues) {
            // Set before any selectTool call below so none of them records; cleared at the end.
            this.restoring = true;
            this.drawingCanvas.brushColor = this.page.toolSettings.brushColor;
            this.drawingCanvas.fillMode = this.page.toolSettings.fillMode;
            this.drawingCanvas.selectMode = this.page.toolSettings.selectMode;
            this.drawingCanvas.penSettings.x = this.page.toolSettings.penSize;
            this.drawingCanvas.penSettings.y = this.page.toolSettings.penOpacity;
            this.drawingCanvas.airBrushSettings.x = this.page.toolSettings.airBrushSize;
            this.drawingCanvas.airBrushSettings.y = this.page.toolSettings.airBrushOpacity;
            this.drawingCanvas.waterSettings.x = this.page.toolSettings.waterSize;
            this.drawingCanvas.waterSettings.y = this.page.toolSettings.waterOpacity;
            this.propertyPanel.selected = this.page.toolSettings.brushMenuIndex;
            // penButton and waterButton each carry one of two tools. The saved menu index picks it
            // first, and a matching toolIndex sets it again below; other index values leave the
            // button's tool unchanged.
            if (this.propertyPanel.selected == BrushMenu.penIndex) {
                this.penButton.setTool(ToolType.Pen);
            } else if (this.propertyPanel.selected == BrushMenu.airbrushIndex) {
                this.penButton.setTool(ToolType.AirBrush);
            }

            this.waterMenu.selected = this.page.toolSettings.waterMenuIndex;
            if (this.waterMenu.selected == OptionMenu.waterIndex) {
                this.waterButton.setTool(ToolType.Water);
                
            } else if (this.waterMenu.selected == OptionMenu.airbrushIndex) {
                this.waterButton.setTool(ToolType.Blur);
            }

            // Settings are pushed into the canvas before a tool is selected. Brush tools push them
            // again when selected.
            this.drawingCanvas.applyBrushSettings();
            // A toolIndex outside 0 to 7 selects nothing, leaving the pen chosen in onSizeChanged
            // as current.
            if (this.page.toolSettings.toolIndex == 0) { // if PEN was selected at the last time
                this.penButton.setTool(ToolType.Pen);
                this.selectTool(this.penButton);
            } else if (this.page.toolSettings.toolIndex == 1) { // if AIR BRUSH was selected at the last time
                this.penButton.setTool(ToolType.AirBrush);
                this.selectTool(this.penButton);
            } else if (this.page.toolSettings.toolIndex == 2) { // if WATER was selected at the last time
                this.waterButton.setTool(ToolType.Water);
                this.selectTool(this.waterButton);
            } else if (this.page.toolSettings.toolIndex == 3) { // if BLUR was selected at the last time
                this.waterButton.setTool(ToolType.Blur);
                this.selectTool(this.waterButton);
            } else if (this.page.toolSettings.toolIndex == 4) { // if BUCKET was selected at the last time
                this.selectTool(this.bucketButton);
            } else if (this.page.toolSettings.toolIndex == 5) { // if SELECT was selected at the last time
                this.selectTool(this.selectButton);
            } else if (this.page.toolSettings.toolIndex == 6) { // if PICKCOLOR was selected at the last time
                this.selectTool(this.pickColorButton);
            } else if (this.page.toolSettings.toolIndex == 7) { // if HAND was selected at the last time
                this.selectTool(this.handButton);
            }

            this.restoring = false;
        }

    }

    /*
     * Show options menu during replay
     */
    public void showReplayOptions() {
        // Pausing first makes canProceed refuse every step while the dialog is open, until paused
        // is cleared again.
        this.page.replay.paused = true;
        LayoutInflater inflater = this.getHostActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.xml_dialog_replay_option, null);
        TextView currentSpeedText = (TextView)dialogView.findViewById(R.id.text_dialog_replay_option_current_speed);
        Button speedButton1 = (Button)dialogView.findViewById(R.id.button_dialog_replay_option_speed_x1);
        Button speedButton2 = (Button)dialogView.findViewById(R.id.button_dialog_replay_option_speed_x2);
        Button speedButton3 = (Button)dialogView.findViewById(R.id.button_dialog_replay_option_speed_x4);
        speedButton1.setOnClickListener(new SpeedOneListener(this, currentSpeedText));
        speedButton2.setOnClickListener(new SpeedTwoListener(this, currentSpeedText));
        speedButton3.setOnClickListener(new SpeedFourListener(this, currentSpeedText));
        // Shows the current speed from replaySpeed: 1 reads 2x, 2 reads 4x, and any other value
        // reads 1x.
        if (this.replaySpeed == 1) {
            currentSpeedText.setText("Current Speed : 2x");
        } else if (this.replaySpeed == 2) {
            currentSpeedText.setText("Current Speed : 4x");
        } else {
            currentSpeedText.setText("Current Speed : 1x");
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.getAppContext());
        dialogBuilder.setIcon(R.drawable.img_icon_app);
        dialogBuilder.setTitle("Replay Paused");
        dialogBuilder.setView(dialogView);
        dialogBuilder.setPositiveButton("Resume", new CancelFlagDialogListener(this));
        dialogBuilder.setNeutralButton("Stop", new ApplyMoveDialogListener(this));
        dialogBuilder.setNegativeButton("Exit", new CloseDialogListener(this));
        dialogBuilder.setOnCancelListener(new CancelDialogListener(this));
        dialogBuilder.create().show();
    }
}
