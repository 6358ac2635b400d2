package org.galvirio.ccs.subsystems.shutter.gui;

import data.DiscretePlotData;
import data.MutablePlotData;
import data.PlotDataListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import org.freehep.util.Value;
import org.galvirio.ccs.subsystems.shutter.common.ShutterSide;

/**
 * Plots predicted motion, Hall transitions and encoder readouts, one strip per side, drawn
 * directly so the GUI needs no plot library. Data may change on any thread; each data set is read
 * under its own lock and a change only asks for a repaint.
 */
public class PlotPanelNew extends JPanel implements PlotDataListener {

    // One colour per data set and column, in drawing order; the same in every strip.
    private static final Color[] COLORS = {new Color(0x1f77b4), new Color(0x2ca02c),
        new Color(0xd62728), new Color(0xff7f0e), new Color(0x9467bd), Color.GRAY};
    private static final int LEFT = 30, RIGHT = 10, TOP = 16, BOTTOM = 16;

    private final Map<ShutterSide, List<DiscretePlotData>> dataBySide = new EnumMap<>(ShutterSide.class);
    private volatile float timePeriod = 1.0f;

    public PlotPanelNew(Map<ShutterSide, MotorHistory> motorHistories,
            Map<ShutterSide, HallSensorHistory> hallSensorHistories,
            Map<ShutterSide, EncoderReadOut> encoderReadOuts) {
        setBackground(Color.WHITE);
        setPreferredSize(new Dimension(500, 500));
        for (ShutterSide side : ShutterSide.values()) {
            dataBySide.put(side, new ArrayList<>());
            watch(side, motorHistories.get(side));
            watch(side, hallSensorHistories.get(side));
            watch(side, encoderReadOuts.get(side));
        }
    }

    /**
     * Only data that are both discrete and mutable are accepted, so drawData may take the lock.
     */
    private <D extends DiscretePlotData & MutablePlotData> void watch(ShutterSide side, D data) {
        dataBySide.get(side).add(data);
        data.addPlotDataListener(this);
    }

    /**
     * Sets the span of the time axis, which starts at 0 (the command's start).
     */
    public void setTimePeriod(float seconds) {
        timePeriod = seconds;
        repaint();
    }

    @Override
    public void dataChanged() {
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        FontMetrics fm = g2.getFontMetrics();
        // The legend takes two entries per line below the strips; the names are the same per side.
        List<DiscretePlotData> legendData = dataBySide.get(ShutterSide.PLUSX);
        List<String> legend = new ArrayList<>();
        for (DiscretePlotData data : legendData) {
            for (int col = 1; col < data.getNDimensions(); col++) {
                legend.add(data.getTitle() + ": " + data.names(col));
            }
        }
        int legendHeight = (legend.size() + 1) / 2 * fm.getHeight() + 4;
        int stripHeight = (getHeight() - legendHeight) / dataBySide.size();
        int top = 0;
        for (Map.Entry<ShutterSide, List<DiscretePlotData>> e : dataBySide.entrySet()) {
            Rectangle plot = new Rectangle(LEFT, top + TOP, getWidth() - LEFT - RIGHT,
                    stripHeight - TOP - BOTTOM);
            String label = e.getKey() == ShutterSide.PLUSX ? "+X" : "-X";
            drawAxes(g2, fm, plot, label);
            int colour = 0;
            for (DiscretePlotData data : e.getValue()) {
                colour = drawData(g2, plot, data, colour);
            }
            top += stripHeight;
        }
        for (int i = 0; i < legend.size(); i++) {
            int x = LEFT + (i % 2) * (getWidth() - LEFT) / 2;
            int y = top + (i / 2) * fm.getHeight() + fm.getAscent();
            g2.setColor(COLORS[i % COLORS.length]);
            g2.fillRect(x, y - fm.getAscent() / 2 - 2, 12, 4);
            g2.setColor(Color.BLACK);
            g2.drawString(legend.get(i), x + 16, y);
        }
        g2.dispose();
    }

    private void drawAxes(Graphics2D g2, FontMetrics fm, Rectangle plot, String label) {
        g2.setColor(Color.LIGHT_GRAY);
        g2.drawLine(plot.x, plot.y + plot.height / 2, plot.x + plot.width, plot.y + plot.height / 2);
        g2.setColor(Color.BLACK);
        g2.draw(plot);
        g2.drawString(label, plot.x, plot.y - 4);
        g2.drawString("1", plot.x - 4 - fm.stringWidth("1"), plot.y + fm.getAscent() / 2);
        g2.drawString("0", plot.x - 4 - fm.stringWidth("0"), plot.y + plot.height / 2 + fm.getAscent() / 2);
        g2.drawString("-1", plot.x - 4 - fm.stringWidth("-1"), plot.y + plot.height + fm.getAscent() / 2);
        int baseline = plot.y + plot.height + fm.getAscent() + 2;
        g2.drawString("0", plot.x, baseline);
        String end = String.format("%.2f s", timePeriod);
        g2.drawString(end, plot.x + plot.width - fm.stringWidth(end), baseline);
    }

    /**
     * Draws columns 1..n-1 against column 0, clipped to the strip so data outside the time span
     * cannot spill onto the other side's strip.
     *
     * @return the next colour index.
     */
    private int drawData(Graphics2D g, Rectangle plot, DiscretePlotData data, int colour) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.clip(plot);
        Value value = new Value();
        // A zero span (a move of no length) would put every point at infinity.
        float span = timePeriod > 0 ? timePeriod : 1f;
        synchronized (((MutablePlotData) data).lock()) {
            int n = data.getNPoints();
            for (int col = 1; col < data.getNDimensions(); col++, colour++) {
                int[] xs = new int[n];
                int[] ys = new int[n];
                for (int i = 0; i < n; i++) {
                    data.getValue(value, 0, i);
                    xs[i] = plot.x + (int) Math.round(value.getDouble() / span * plot.width);
                    data.getValue(value, col, i);
                    ys[i] = plot.y + (int) Math.round((1 - value.getDouble()) / 2 * plot.height);
                }
                g2.setColor(COLORS[colour % COLORS.length]);
                g2.drawPolyline(xs, ys, n);
                for (int i = 0; i < n; i++) {
                    g2.fillOval(xs[i] - 2, ys[i] - 2, 5, 5);
                }
            }
        }
        g2.dispose();
        return colour;
    }
}
