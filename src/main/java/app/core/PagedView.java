/*
 * Shows one modal screen on the game canvas and blocks until the player leaves it. The screen can
 * be scrolling text, a text prompt, a ranking list, or a message held while another thread runs.
 * The static entry points construct a PagedView, store it in canvasRef.screen and, except for
 * showAndWait, run its loop. The loop drains key events, runs update every 80 ms, repaints when an
 * update ran, and stops when running or BasketGame.running goes false. The constructor fixes the
 * layout from style and wraps the text once, and paint draws from that layout plus the scroll
 * offsets. Afterwards the field is cleared and the result comes from pendingAction or the input
 * buffer.
 */
package app.core;

import javax.microedition.lcdui.Graphics;

public final class PagedView
{
    public BasketGame canvas;
    /**
     * Modes 0 to 2 show text, 3 adds a text entry box, and 4 draws the ranking list; paint, update
     * and processInput all branch on it.
     */
    public int mode;
    /**
     * Style 0 fills the whole screen black, styles 1 and 2 start the panel at y 43 over the
     * background, and style 3 uses a strip at the bottom beside panelImage. Style 2 also centres
     * the text above an input box.
     */
    public int style;
    public TextRenderer renderer;
    public char[] text = new char[0];
    public short[][] lines;
    public char[] title = new char[0];
    public int panelX = 0;
    public int panelY = 0;
    public int panelWidth = 0;
    public int panelHeight = 0;
    public int listTop = 0;
    public int listBottom = 0;
    public int arrowWidth = 0;
    public int arrowRows = 0;
    public int textX = 0;
    public int textY = 0;
    public int textWidth = 0;
    public int textHeight = 0;
    public int inputY = 0;
    /**
     * Direction of the last scroll key, which update repeats each tick: 1 up and 2 down for text,
     * 3 up and 4 down for the list, -1 for none.
     */
    public int pendingKey = -1;
    public boolean scrollable = false;
    /**
     * Text scroll offset in pixels, from 0 up to (lines.length - visibleLines) line pitches.
     */
    public int textScroll = 0;
    public int visibleLines = 0;
    /**
     * Hint bits passed to drawHints. The 1 bit lets the confirm keys close modes 0, 3 and 4, and
     * the 4 bit lets key 1 close mode 0.
     */
    public int flags;
    /**
     * Result returned by runPanel: 0 unless mode 1 was closed, then 1 for the confirm keys and 2
     * for key 1.
     */
    public int pendingAction = 0;
    /**
     * List scroll in pixels, from 0 to maxListScroll, subtracted from the y of every row.
     */
    public int listScroll;
    public int maxListScroll;
    /**
     * Height of one ranking row: two text lines plus 2 pixels.
     */
    public int rowStride;
    public int visibleRows;
    private boolean running;

    /**
     * Example for style 1: panelY 43, panelWidth 176, panelHeight 149, listTop 48, textY 56,
     * textWidth 166 and textHeight 123. With a 14-pixel line pitch and ten wrapped lines,
     * totalHeight is 138, so the text scrolls and visibleLines is 8.
     */
    private PagedView(int mode, int style, char[] text, char[] title,
        TextRenderer renderer, BasketGame canvasRef, int flags)
    {
        this.mode = mode;
        this.style = style;
        this.text = text;
        this.title = title;
        // Stored through a byte cast, so the -1 from showAndWait keeps all bits set.
        this.flags = (byte) flags;
        this.renderer = renderer;
        this.canvas = canvasRef;

        switch (style)
        {
            case 0:
                panelX = 0;
                panelY = 0;
                break;
            case 1:
            case 2:
                panelX = 0;
                panelY = 43;
                break;
            case 3:
                panelX = 0;
                // Style 3 uses half the image height as a strip at the bottom and leaves
                // panelImage's width free at the right, where paint puts the arrows.
                panelY = 205 - BasketGame.panelImage.getHeight() / 2;
                panelWidth = 176 - BasketGame.panelImage.getWidth();
                panelHeight = BasketGame.panelImage.getHeight() / 2;
                break;
            default:
                break;
        }

        if (style != 3)
        {
            // For styles 0 to 2 the panel spans the full width and ends 13 pixels above the
            // bottom, for example 192 pixels high for style 0.
            panelWidth = 176 - panelX * 2;
            panelHeight = 205 - panelY - 13;
        }

        listTop = panelY + 5;
        listBottom = panelY + panelHeight - 5;
        arrowRows = 3;
        arrowWidth = arrowRows * 2;

        if (style != 3)
        {
            textX = panelX + 5;
            // Text begins below the top arrow, which is arrowRows pixels tall, plus a 5-pixel gap.
            textY = listTop + arrowRows + 5;
            textWidth = panelWidth - 10;
            // Subtracts two 5-pixel margins, both arrows, and two more 5-pixel gaps.
            textHeight = panelHeight - 10 - arrowRows * 2 - 10;
        }
        else
        {
            textX = panelX + 0;
            textY = panelY;
            textWidth = panelWidth - 0;
            textHeight = panelHeight;
        }

        lines = renderer.wrap(text, textWidth);
        int linePitch = renderer.lineHeight + renderer.leading;
        // No leading follows the last line, so ten 12-pixel lines with 2-pixel leading need 138
        // pixels, not 140.
        int totalHeight = lines.length * linePitch - renderer.leading;
        pendingKey = -1;

        if (totalHeight > textHeight)
        {
            scrollable = true;
        }

        // Counts whole lines only; paint draws the partial line below them by asking for
        // visibleLines + 1.
        visibleLines = textHeight / linePitch;

        switch (style)
        {
            case 2:
                // Center the text vertically and place the input box below it.
                int margin = 8;
                // 16 is the height of the input box drawn in paint. Example: textHeight 123 and
                // totalHeight 28 shift textY down by (123-28-24)>>1 = 35, giving textY 91 and
                // inputY 127.
                textY += (textHeight - totalHeight - 16 - margin) >> 1;
                inputY = textY + totalHeight + margin;
                break;
            default:
                break;
        }
    }

    /**
     * Draws the background, the title, the body for the mode, then the scroll arrows and key
     * hints. The clip goes back to the full 176 by 205 screen between parts, so the narrow text
     * clip does not cut what follows.
     */
    public final void paint(Graphics g)
    {
        g.setClip(0, 0, 176, 205);

        if (style == 0)
        {
            g.setColor(0xFF000000);
            g.fillRect(0, 0, 176, 205);
        }
        else if (style == 3)
        {
            g.setClip(0, 0, 176, 205);
            g.setColor(0);
            g.fillRect(panelX, panelY, 176, panelHeight);
            g.setColor(0);
            g.drawRect(panelX, panelY, 176, panelHeight);
            // Anchor 40 is BOTTOM|RIGHT, which pins panelImage to the bottom-right corner.
            g.drawImage(BasketGame.panelImage, 176, 205, 40);
        }
        else
        {
            BasketGame.drawBackground(g);
        }

        if ((title != null) && !title.equals(""))
        {
            renderer.drawText(g, title, 0, 7, 176, 21, 3);
        }

        g.setClip(textX, textY, textWidth, textHeight);
        int linePitch = renderer.lineHeight + renderer.leading;

        switch (mode)
        {
            case 0: // fall through
            case 1: // fall through
            case 2:
                if (scrollable)
                {
                    if (style != 3)
                    {
                        renderer.drawLines(g, text, lines, textX,
                            textY - (textScroll % linePitch),
                            textWidth, 1,
                            textScroll / linePitch, visibleLines + 1);
                    }
                    else
                    {
                        g.setClip(textX, textY, textWidth + 2, textHeight);
                        renderer.drawLines(g, text, lines, textX,
                            textY - (textScroll % linePitch),
                            textWidth, 1,
                            textScroll / linePitch, visibleLines + 1);
                    }
                }
                else
                {
                    renderer.drawText(g, text, textX, textY, textWidth, textHeight, 3);
                }
                break;

            case 3:
                renderer.drawText(g, text, textX, textY, textWidth, textHeight, 17);
                break;
        }

        g.setClip(0, 0, 176, 205);

        switch (mode)
        {
            case 3:
                // inputY is computed only for style 2, the style promptText uses.
                g.drawRect(4, inputY, 167, 15);
                renderer.drawText(g, BasketGame.input.buffer.toString(), 4, inputY, 168, 16, 3);
                break;

            case 4:
                paintList(g);
                break;

            default:
                break;
        }

        // Scroll arrows: a triangle above and one below the scrollable area.
        if (scrollable)
        {
            g.setColor(0xFFFFFFFF);
            int rowWidth;
            int row;
            int rowX;
            // Each row is 2 pixels narrower than the one before: widths 6, 4 and 2, centred at x
            // 85, 86 and 87. The top arrow puts its widest row lowest so it points up, and the
            // bottom arrow puts it highest.
            for (row = 0; row < arrowRows; ++row)
            {
                rowWidth = arrowWidth - 2 * row;
                rowX = (176 - rowWidth) >> 1;

                if (mode == 4)
                {
                    // The list uses fixed arrow positions at y 35 and 193 instead of the panel
                    // edges.
                    g.drawLine(rowX, 35 + arrowRows - row - 1, rowX + rowWidth - 1,
                        35 + arrowRows - row - 1);
                    g.drawLine(rowX, 193 - arrowRows + row, rowX + rowWidth - 1, 193 - arrowRows + row);
                }
                else if (style == 3)
                {
                    // Style 3 centres the arrows in a 24-pixel column to the right of the text,
                    // around the vertical middle of the panel.
                    rowX = panelWidth + ((24 - rowWidth) >> 1);
                    int arrowMiddleY = panelY + (panelHeight >> 1) + 2;
                    g.drawLine(rowX, arrowMiddleY + 2 - arrowRows - row - 1, rowX + rowWidth - 1,
                        arrowMiddleY + 2 - arrowRows - row - 1);
                    g.drawLine(rowX, arrowMiddleY - 2 + arrowRows + row, rowX + rowWidth - 1, arrowMiddleY - 2 + arrowRows + row);
                }
                else
                {
                    g.drawLine(rowX, listTop + arrowRows - row - 1, rowX + rowWidth - 1,
                        listTop + arrowRows - row - 1);
                    g.drawLine(rowX, listBottom - arrowRows + row, rowX + rowWidth - 1, listBottom - arrowRows + row);
                }
            }
        }

        switch (mode)
        {
            case 2:
                break;

            default:
                // Mode 2 draws no hints, and neither does style 3.
                if (style != 3)
                {
                    BasketGame.drawHints(g, flags);
                }
                break;
        }
    }

    /**
     * Moves the list 2 pixels per call in the direction held in pendingKey, clamped to
     * 0..maxListScroll. It runs on the key press and again on each update tick until another event
     * clears pendingKey.
     */
    private void scrollList()
    {
        if (mode == 4)
        {
            if (pendingKey == 3)
            {
                listScroll -= 2;
                if (listScroll < 0)
                {
                    listScroll = 0;
                }
            }

            if (pendingKey == 4)
            {
                listScroll += 2;
                if (listScroll > maxListScroll)
                {
                    listScroll = maxListScroll;
                }
            }

        }
    }

    private void computeListLayout()
    {
        // Recomputed on every paint of the list. Example: textHeight 166 and a 30-pixel stride
        // give 5 visible rows, so 8 records allow 90 pixels of scroll, or 120 when the last rank
        // is above 6. Expects records to hold at least one entry.
        rowStride = (renderer.lineHeight + renderer.leading) + (renderer.lineHeight + renderer.leading) + 2;
        int recordCount = BasketGame.records.length;
        visibleRows = textHeight / rowStride;

        if (visibleRows < recordCount)
        {
            scrollable = true;
        }
        else
        {
            visibleRows = recordCount;
            scrollable = false;
        }

        maxListScroll = (recordCount - visibleRows) * rowStride;

        // A rank beyond the top six is drawn on an extra row below a separator.
        if (BasketGame.records[recordCount - 1].rank > 6)
        {
            maxListScroll += rowStride;
        }
    }

    private void paintList(Graphics g)
    {
        computeListLayout();
        int listWidth = 176;
        // Centres the visible rows on y 102; for example, 5 rows of 30 pixels start at y 27.
        int listTopY = 102 - ((visibleRows * rowStride) >> 1);

        if (!scrollable)
        {
            paintRows(g, 0, listTopY, listWidth);
        }
        else
        {
            // Clips to the visible rows only while scrolling, so rows moved by listScroll stay
            // inside the block.
            g.setClip(0, listTopY, listWidth, visibleRows * rowStride);
            paintRows(g, 0, listTopY, listWidth);
            g.setClip(0, 0, 176, 205);
        }

        g.setClip(0, 0, 176, 205);
    }

    /**
     * Each row shows the rank above the name in a left column five line heights wide, with the
     * time above the score to its right, all moved up by listScroll. Only the row for the current
     * rank, when that rank is below 6, gets a filled background.
     */
    private void paintRows(Graphics g, int rowX, int rowY, int width) {
        int recordCount = BasketGame.records.length;
        int nameWidth = renderer.lineHeight * 5;

        for (int i = 0; i < recordCount; i++) {
            if ((BasketGame.currentRank != BasketGame.records[i].rank) || (BasketGame.records[i].rank >= 6)) {
                g.setColor(26265);
            } else {
                g.setColor(168, 137, 99);
                g.fillRect(0, rowY + i * rowStride - listScroll, 176, rowStride - 1);
            }

            g.setColor(255, 255, 255);
            g.drawRect(1, rowY + i * rowStride - listScroll, 174, rowStride - 1);

            // A rank above 6 turns row i into a ". . ." separator and draws the entry one row
            // lower; computeListLayout adds an extra stride of scroll to reach it.
            if (BasketGame.records[i].rank > 6) {
                g.setColor(255, 255, 255);
                g.drawRect(1, rowY + i * rowStride - listScroll, 174, rowStride - 1);
                renderer.drawText(g, ". . .", rowX, rowY + i * rowStride - listScroll, width, rowStride, 3);
                g.setColor(168, 137, 99);
                g.fillRect(0, rowY + (i + 1) * rowStride - listScroll, 176, rowStride - 1);
                g.setColor(255, 255, 255);
                g.drawRect(1, rowY + (i + 1) * rowStride - listScroll, 174, rowStride - 1);
                renderer.drawText(g, Integer.toString(BasketGame.records[i].rank), rowX, rowY + (i + 1) * rowStride + 1 - listScroll + 3, nameWidth, 1000, 17);
                renderer.drawText(g, BasketGame.records[i].name, rowX, rowY + (i + 1) * rowStride + renderer.lineHeight + renderer.leading + 1 - listScroll, nameWidth, 1000, 17);
                renderer.drawText(g, BasketGame.records[i].time, rowX + nameWidth, rowY + (i + 1) * rowStride + 1 - listScroll, width - nameWidth, 1000, 17);
                renderer.drawText(g, "" + BasketGame.records[i].score, rowX + nameWidth, rowY + (i + 1) * rowStride + 1 + renderer.lineHeight + renderer.leading - listScroll, width - nameWidth, 1000, 17);
            } else {
                renderer.drawText(g, Integer.toString(BasketGame.records[i].rank), rowX, rowY + i * rowStride + 1 - listScroll + 3, nameWidth, 1000, 17);
                renderer.drawText(g, BasketGame.records[i].name, rowX, rowY + i * rowStride + renderer.lineHeight + renderer.leading + 1 - listScroll, nameWidth, 1000, 17);
                renderer.drawText(g, BasketGame.records[i].time, rowX + nameWidth, rowY + i * rowStride + 1 - listScroll + 2, width - nameWidth, 1000, 17);
                renderer.drawText(g, "" + BasketGame.records[i].score, rowX + nameWidth, rowY + i * rowStride + 1 + renderer.lineHeight + renderer.leading - listScroll, width - nameWidth, 1000, 17);
            }
        }
    }

    /**
     * Blocks in runLoop until the screen closes, then clears canvasRef.screen and returns
     * pendingAction.
     */
    public static int runPanel(int mode, int style, char[] text, char[] title, TextRenderer renderer, BasketGame canvasRef, int flags)
    {
        canvasRef.screen = new PagedView(mode, style, text, title, renderer, canvasRef, flags);
        canvasRef.screen.runLoop();
        int action = canvasRef.screen.pendingAction;
        canvasRef.screen = null;
        System.gc();
        return action;
    }

    public static String promptText(char[] text, char[] title, TextRenderer renderer, BasketGame canvasRef, int minLength, int maxLength)
    {
        // Enables entry up to maxLength and empties the shared buffer before showing mode 3, and
        // the typed text is read from that buffer after the screen closes. Backing out with an
        // empty buffer closes the screen with nothing typed.
        BasketGame.input.setEntry(true, maxLength);

        if (BasketGame.input.buffer.length() > 0)
        {
            BasketGame.input.buffer.delete(0, BasketGame.input.buffer.length());
        }

        canvasRef.screen = new PagedView(3, 2, text, title, renderer, canvasRef, 4);
        canvasRef.screen.runLoop();
        BasketGame.input.setEntry(false, 0);
        canvasRef.screen = null;
        System.gc();
        return BasketGame.input.buffer.toString();
    }

    public static void showAndWait(char[] text, char[] title, TextRenderer renderer, Thread thread, BasketGame canvasRef) throws Exception
    {
        // Paints once synchronously, then blocks in thread.join with no loop, so this code handles
        // no input while it waits.
        canvasRef.screen = new PagedView(2, 1, text, title, renderer, canvasRef, -1);
        canvasRef.repaint();
        canvasRef.serviceRepaints();
        thread.join();
        canvasRef.screen = null;
        System.gc();
    }

    /**
     * Runs once per 80 ms tick. While the view scrolls, it repeats the held scroll key, moving 2
     * pixels per tick.
     */
    private void update()
    {
        if (scrollable)
        {
            if (pendingKey == 1)
            {
                pageUp();
            }
            else if (pendingKey == 2)
            {
                pageDown();
            }
            else if ((pendingKey == 4) || (pendingKey == 3))
            {
                scrollList();
            }
        }

        switch (mode)
        {
            // For the prompt, flags follow the typed length: empty gives 4, one or two characters
            // give 8, and three or more give 9. Only 9 has the 1 bit that lets a confirm key close
            // the screen.
            case 3:
                if (BasketGame.input.buffer.length() == 0)
                {
                    flags = 4;
                }
                else if (BasketGame.input.buffer.length() < 3)
                {
                    flags = 8;
                }
                else if (BasketGame.input.buffer.length() < 3)
                {
                    return;
                }
                else
                {
                    flags = 9;
                }
            default:
                break;
        }
    }

    private void processInput()
    {
        // Drains every queued event. Each event first clears pendingKey, so only the last scroll
        // key stays set for update to repeat.
        if (BasketGame.input == null)
        {
            return;
        }

        while (BasketGame.input.hasEvent)
        {
            pendingKey = -1;
            int c = BasketGame.input.nextChar();

            switch (BasketGame.input.eventType)
            {
                case 0:
                    switch (c)
                    {
                        case 0:
                        case 2:
                        // Confirm keys: modes 0, 3 and 4 close only if the 1 bit of flags is set
                        // or the style is 3; mode 1 closes with action 1; mode 2 ignores them.
                        case 53:
                            switch (mode)
                            {
                                case 0:
                                case 3:
                                case 4:
                                    if (((flags & 1) == 1) || (style == 3))
                                    {
                                        running = false;
                                    }
                                    break;
                                case 1:
                                    pendingAction = 1;
                                    running = false;
                                    break;
                                default:
                                    break;
                            }
                            break;

                        // The down keys act even when nothing scrolls, while the up keys below
                        // require scrollable.
                        case 6:
                        case 56:
                            switch (mode)
                            {
                                case 4:
                                    pendingKey = 4;
                                    scrollList();
                                    break;
                                default:
                                    pendingKey = 2;
                                    pageDown();
                                    break;
                            }
                            break;

                        case 5:
                        case 50:
                            if (scrollable)
                            {
                                switch (mode)
                                {
                                    case 4:
                                        pendingKey = 3;
                                        scrollList();
                                        break;
                                    default:
                                        pendingKey = 1;
                                        pageUp();
                                        break;
                                }
                            }
                            break;

                        case 1:
                            // Key 1: mode 1 closes with action 2, mode 0 closes when the 4 bit of
                            // flags is set, and mode 3 deletes a character.
                            switch (mode)
                            {
                                case 1:
                                    pendingAction = 2;
                                    running = false;
                                    break;
                                case 0:
                                    if ((flags & 4) == 4)
                                    {
                                        running = false;
                                    }
                                    break;
                                case 3:
                                    backspace();
                                    break;
                            }
                            break;

                        case 9:
                            backspace();
                            break;

                    }
                    break;

                case 1:
                    // Event type 1 clears pendingKey, which ends the repeat in update.
                    pendingKey = -1;
                    break;

                default:
                    break;

            }
        }

        BasketGame.input.eventType = -100;
    }

    /**
     * Removes the last typed character; with nothing left to remove, it closes the screen instead.
     * Key 9 reaches this in every mode.
     */
    private void backspace()
    {
        if (BasketGame.input.buffer.length() > 0)
        {
            BasketGame.input.buffer.deleteCharAt(BasketGame.input.buffer.length() - 1);
        }
        else
        {
            running = false;
        }
    }

    /**
     * Example: 10 lines, 8 visible and a pitch of 14 cap textScroll at 28.
     */
    private void pageDown()
    {
        textScroll += 2;

        if (textScroll >= (lines.length - visibleLines) * (renderer.lineHeight + renderer.leading))
        {
            textScroll = (lines.length - visibleLines) * (renderer.lineHeight + renderer.leading);
        }
    }

    private void pageUp()
    {
        textScroll -= 2;

        if (textScroll < 0)
        {
            textScroll = 0;
        }
    }

    private void runLoop()
    {
        // Resets the timing fields so time spent before the screen opened is not counted as ticks.
        BasketGame.input.clear();
        BasketGame.gameTime = System.currentTimeMillis();
        BasketGame.tickCarry = 0;
        running = true;

        while ((running) && (BasketGame.running))
        {
            BasketGame.frameDirty = false;
            int elapsed = (int) (BasketGame.tickCarry + canvas.updateElapsed());

            // Run one update per full 80 ms step of elapsed time.
            while ((elapsed > 80) && (running))
            {
                BasketGame.frameDirty = true;
                update();
                elapsed -= 80;
            }

            // The step loop needs more than 80 ms, so exactly 80 ms carries over to the next
            // frame. Example: a carry of 30 plus 140 new gives 170, which runs two updates and
            // carries 10.
            BasketGame.tickCarry = elapsed;

            // Repaints only when at least one update ran.
            if (BasketGame.frameDirty)
            {
                canvas.repaint();
                canvas.serviceRepaints();
            }

            try
            {
                Thread.sleep(5L);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }

            // Input is handled after the sleep. Scroll keys move the view at once, and update
            // keeps repeating them.
            processInput();
        }

        // Clears events left over from this screen so they do not reach the next one.
        BasketGame.input.clear();
    }

    /** A row of the ranking list, as the server sends it. */
    public static final class Entry
    {
        public int rank;
        public String name;
        public String time;
        public long score;
    }
}
