/*
 * Draws a fixed 400 by 500 sketch of the shutter: a frame, a circular aperture outline, two stacks
 * of three translucent blades, and a small axis glyph with X and Y labels. The PLUSX blade set is
 * painted from the top edge downward. The MINUSX set uses the same blade drawing under a vertical
 * flip about the bottom edge, so it grows upward. Callers move the blades through
 * getShutter(side).setShutterPosition, and paintComponent draws whatever positions the blade
 * rectangles hold at paint time.
 */
package org.galvirio.ccs.subsystem.shutter.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import org.galvirio.ccs.subsystems.shutter.common.ShutterSide;

/**
 * A model of the blades and the general shape of the aperture.
 */
public final class BladesDisplay extends JComponent {

    static private final int DISPLAY_WIDTH = 400;
    static private final int DISPLAY_HEIGHT = 500;
    static private final int BLADE_WIDTH = 400;
    static private final int BLADE_HEIGHT = 100;
    /**
     * The aperture's bounding box starts at (50, 100) and is 300 across, so it is centred in the
     * 400-wide display (50 + 300 + 50). It spans y 100..400, leaving a 100-pixel band above and
     * below that matches BLADE_HEIGHT, where fully open blades rest.
     */
    static private final int APERTURE_DIAMETER = 300;
    static private final int APERTURE_WIDTH_INSET = 50;
    static private final int APERTURE_HEIGHT_INSET = 100;
    static private final Color BLADE_FILL_COLOR = new Color(0.5f, 0.5f, 0.5f, 0.5f);
    static private final int AXIS_SIZE = 50;
    static private final int ARROWHEAD_SIZE = 5;
    static private final int AXIS_ORIGIN_OFFSET = 5;
    static private final int AXIS_LABEL_POS = 45;
    static private final int AXIS_LABEL_SEP = 15;

    /**
     * Only the two sides put by the constructor have entries, so getShutter returns null for any
     * other key.
     */
    private final Map<ShutterSide, BladeSet> shutters = new EnumMap<>(ShutterSide.class);

    public BladesDisplay() {
        final Dimension dimension = new Dimension(DISPLAY_WIDTH, DISPLAY_HEIGHT);
        setPreferredSize(dimension);
        setMinimumSize(dimension);

        shutters.put(ShutterSide.PLUSX, new BladeSet(BLADE_WIDTH, BLADE_HEIGHT));
        shutters.put(ShutterSide.MINUSX, new BladeSet(BLADE_WIDTH, BLADE_HEIGHT));
        // PLUSX starts open (blades at y 0, 0, 0) and MINUSX starts closed (blades at y 100, 200,
        // 300 in its flipped frame).
        shutters.get(ShutterSide.PLUSX).setShutterPosition(0);
        shutters.get(ShutterSide.MINUSX).setShutterPosition(1);
    }

    public BladeSet getShutter(final ShutterSide side) {
        return shutters.get(side);
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Drawing is done on a copy so that the translate and scale applied below do not change
        // the Graphics passed in; the copy is disposed at the end.
        final Graphics2D g2 = (Graphics2D) g.create();
        final RenderingHints hints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.addRenderingHints(hints);

        // frame
        g2.drawRect(0, 0, DISPLAY_WIDTH, DISPLAY_HEIGHT);

        // aperture outline
        final Shape circle = new Arc2D.Float(APERTURE_WIDTH_INSET, APERTURE_HEIGHT_INSET, APERTURE_DIAMETER, APERTURE_DIAMETER, 0, 360, Arc2D.CHORD);
        g2.draw(circle);

        // top blades
        shutters.get(ShutterSide.PLUSX).paint(g2);

        // bottom blades
        g2.translate(0, DISPLAY_HEIGHT);
        // Translating by 500 and then scaling y by -1 maps y to 500 - y. A MINUSX blade at y 0
        // lands in the bottom band (500..400), and one at y 300 lands at 200..100.
        g2.scale(1, -1);
        shutters.get(ShutterSide.MINUSX).paint(g2);

        // g3 is copied from the untransformed g rather than g2, so it does not inherit the blade
        // flip. Its own flip puts the origin at the bottom-left with y pointing up, placing the
        // axes about 5 pixels in from that corner.
        final Graphics2D g3 = (Graphics2D) g.create();

        final AffineTransform flip = AffineTransform.getScaleInstance(1, -1);
        g3.translate(0, DISPLAY_HEIGHT);
        g3.transform(flip);
        // The text is drawn through the flipped transform, so the font is given the same flip; the
        // two mirrorings cancel and the labels read upright.
        g3.setFont(g3.getFont().deriveFont(flip));
        g3.addRenderingHints(hints);

        drawAxes(g3, AXIS_SIZE, ARROWHEAD_SIZE, AXIS_ORIGIN_OFFSET, AXIS_ORIGIN_OFFSET);
        g3.drawString("X", AXIS_LABEL_SEP, AXIS_LABEL_POS);
        g3.drawString("Y", AXIS_LABEL_POS, AXIS_LABEL_SEP);
        g3.dispose();
        g2.dispose();
    }

    public static class BladeSet {

        final private List<Blade> blades = new ArrayList<>();

        BladeSet(final int bladeWidth, final int bladeHeight) {
            for (int i = 0; i < 3; i++) {
                blades.add(new Blade(bladeWidth, bladeHeight));
            }
        }

        /**
         * Move all blades to their relative position within the disc.
         *
         * @param pos position, from 0 (open) to 1 (closed).
         */
        public void setShutterPosition(float pos) {
            // The position is clamped, so 1.5 becomes 1 and -0.2 becomes 0. Blade k (1 to 3) goes
            // to pos * 100 * k. At 0.5 the blades sit at 50, 100 and 150 and overlap; at 1 they
            // sit at 100, 200 and 300 and tile the aperture's 300-pixel span end to end. The
            // offset uses BLADE_HEIGHT, not the height passed to the constructor.
            pos = Math.max(0, Math.min(1, pos));
            blades.get(0).setPosition(pos * BLADE_HEIGHT);
            blades.get(1).setPosition(pos * BLADE_HEIGHT * 2);
            blades.get(2).setPosition(pos * BLADE_HEIGHT * 3);
        }

        public float getShutterPosition() {
            // This inverts the first blade's offset (y / 100), so it returns the clamped position
            // last set.
            return blades.get(0).getPosition() / BLADE_HEIGHT;
        }

        void paint(Graphics2D g2) {
            for (Blade blade : blades) {
                blade.paint(g2);
            }
        }

    }

    /**
     * Extending Rectangle2D.Float lets a blade be passed straight to fill and draw. Only y ever
     * changes; x stays 0 and the width covers the whole display.
     */
    static private class Blade extends Rectangle2D.Float {

        Blade(final int width, final int height) {
            super(0, 0, width, height);
        }

        void setPosition(float y) {
            this.y = y;
        }

        float getPosition() {
            return y;
        }

        private void paint(Graphics2D g2) {
            // The fill is gray at 50% alpha, so where blades overlap the gray builds up darker. A
            // black outline is drawn over the fill.
            g2.setColor(BLADE_FILL_COLOR);
            g2.fill(this);
            g2.setColor(Color.BLACK);
            g2.draw(this);
        }
    }

    /**
     * Builds a unit triangle with its tip at the origin and its base at y = -3, so it points
     * toward +y. Scaled by 5, it is 10 wide and 15 long.
     */
    private GeneralPath makeArrowhead() {
        final GeneralPath head = new GeneralPath();
        head.moveTo(0, 0);
        head.lineTo(-1, -3);
        head.lineTo(+1, -3);
        head.closePath();
        return head;
    }

    /**
     * Builds a unit L shape from (0, 1) down to the origin and across to (1, 0).
     */
    private GeneralPath makeAxes() {
        final GeneralPath axes = new GeneralPath();
        axes.moveTo(0, 1);
        axes.lineTo(0, 0);
        axes.lineTo(1, 0);
        return axes;
    }

    private void drawAxes(Graphics2D g, double axisScale, double arrowScale, double x, double y) {
        GeneralPath axes = makeAxes();
        // Scaling before translating keeps the offset unscaled. With scale 50 and offset 5, the
        // corners are (5, 55), (5, 5) and (55, 5).
        axes.transform(AffineTransform.getScaleInstance(axisScale, axisScale));
        axes.transform(AffineTransform.getTranslateInstance(x, y));
        g.draw(axes);

        final GeneralPath xhead = makeArrowhead();
        xhead.transform(AffineTransform.getScaleInstance(arrowScale, arrowScale));
        // A rotation of three quarter turns maps the +y tip direction to +x. The head is then
        // placed at (57, 5), 2 pixels past the end of the horizontal arm.
        xhead.transform(AffineTransform.getQuadrantRotateInstance(3));
        xhead.transform(AffineTransform.getTranslateInstance(axisScale + x + 2, y));
        g.fill(xhead);

        final GeneralPath yhead = makeArrowhead();
        yhead.transform(AffineTransform.getScaleInstance(arrowScale, arrowScale));
        // This head keeps its +y direction and sits at (5, 57), 2 pixels above the end of the
        // vertical arm.
        yhead.transform(AffineTransform.getTranslateInstance(x, axisScale + y + 2));
        g.fill(yhead);
    }

}
