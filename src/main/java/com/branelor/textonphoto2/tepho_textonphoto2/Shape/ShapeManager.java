/*
 * Keeps every shape placed on the canvas in a list and tracks one current shape that editor
 * changes go to. addShape sizes a new container from the canvas width, adds its view to the canvas
 * and makes it current. The property, texture and gradient setters forward to the current shape
 * and do nothing when none is selected.
 */
package com.branelor.textonphoto2.tepho_textonphoto2.Shape;

import android.widget.RelativeLayout;

import com.branelor.textonphoto2.tepho_textonphoto2.AppConstants;
import com.branelor.textonphoto2.tepho_textonphoto2.MainActivity;

import java.util.ArrayList;

import app.gradient.GradientSpec;
import texture.TextureSource;

public class ShapeManager {
    private ShapeContainer current = null;
    /**
     * Shapes in the order they were added; getShapes returns this same list, not a copy.
     */
    private ArrayList shapes = new ArrayList();

    public void addShape(MainActivity main, RelativeLayout layoutCanvas, ShapeData data) {
        // shape size is given in percent of the canvas width
        int width = (int) (AppConstants.scaleFactor * layoutCanvas.getWidth() * data.getWidth() / 100.0F);
        // Height is scaled from the canvas width too, so both percentages share one base: with a
        // canvas 1000 px wide, a scale factor of 1 and data 50 by 20, the shape is 500 by 200 px.
        int height = (int) (AppConstants.scaleFactor * layoutCanvas.getWidth() * data.getHeight() / 100.0F);
        // New shapes start at the canvas origin.
        ShapeContainer shape = new ShapeContainer(main, layoutCanvas, 0.0f, 0.0f, width, height, data);
        layoutCanvas.addView(shape.getContainer());
        this.current = shape;
        this.shapes.add(shape);
    }

    public void selectShape(ShapeContainer shape) {
        this.current = shape;
    }

    public void removeShape(ShapeContainer shape) {
        this.shapes.remove(shape);
        // The selection is cleared even when the removed shape was not the current one.
        this.current = null;
    }

    public ArrayList getShapes() {
        return this.shapes;
    }

    public void setValue(AppConstants.EditorPanel panel, int value) {
        ShapeContainer shape = this.current;
        if (shape != null) {
            shape.setProperty(panel, value);
        }
    }

    public void setTexture(TextureSource texture) {
        ShapeContainer shape = this.current;
        if (shape != null) {
            shape.setTexture(texture);
        }
    }

    public int getValue(AppConstants.EditorPanel panel) {
        ShapeContainer shape = this.current;
        if (shape != null) {
            return shape.getProperty(panel);
        }
        // With no shape selected, every panel reads as 0.
        return 0;
    }

    public void setGradient(GradientSpec spec) {
        ShapeContainer shape = this.current;
        if (shape != null) {
            shape.setGradient(spec);
        }
    }
}
