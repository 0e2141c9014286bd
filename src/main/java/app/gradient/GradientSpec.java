/*
 * Holds a list of color ints, a gradient type and an orientation, and turns them into either a
 * GradientDrawable (createDrawable) or a Shader for painting text (createShader). Both builders
 * read the current state through getColors. Colors added with addColor, and type or orientation
 * changed through the setters, therefore affect every later call. The static orientationToInt and
 * orientationFromInt map orientations to small integer codes and back. The boolean constructor
 * builds a marker instance that carries only the empty flag.
 */
package app.gradient;

import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;

import java.util.ArrayList;

//Класс градиентов для текста
public class GradientSpec {

    //Цвета, которые содержит градиентиентный объект.
    private ArrayList<Integer> mColors;
    //Ориентация
    private GradientDrawable.Orientation mOrientation;
    //Тип градиентной заливки
    private int mType;

    /**
     * Set only by the boolean constructor; the color constructors leave it false.
     */
    private boolean isEmpty = false;

    //конструтор с двумя цветами
    public GradientSpec(int type, GradientDrawable.Orientation orientation, int color1, int color2){
        mColors = new ArrayList<>();
        mColors.add(color1);
        mColors.add(color2);
        this.mType = type;
        this.mOrientation = orientation;
    }

    public GradientSpec(int type, GradientDrawable.Orientation orientation, int color1, int color2, int color3){
        mColors = new ArrayList<>();
        mColors.add(color1);
        mColors.add(color2);
        mColors.add(color3);
        this.mType = type;
        this.mOrientation = orientation;
    }

    public GradientSpec(int type, GradientDrawable.Orientation orientation, ArrayList<Integer> colors){
        // The caller's list is stored as is, not copied, so later changes to it and calls to
        // addColor act on the same list.
        mColors = colors;
        this.mType = type;
        this.mOrientation = orientation;
    }

    //Специальная градация, которая возвращается тогда, когда просто пустой градиент
    public GradientSpec(boolean empty) {
        // Only the empty flag is set here. mColors and mOrientation stay null and mType stays 0,
        // so methods that read the color list need one of the other constructors.
        this.isEmpty = empty;
    }

    /**
     * Преобразуем ориентацию градиента в числовое значение.
     * @param orientation - ориентация градиента
     * @return числовое значение ориентации, 0 для неизвестной
     */
    public static int orientationToInt(GradientDrawable.Orientation orientation){
        // Codes 1..8 must stay in step with orientationFromInt, which is the inverse for those
        // values. Null or any other orientation gives 0, and 0 reads back as TR_BL, so it does not
        // round-trip.
        if (orientation == GradientDrawable.Orientation.LEFT_RIGHT){
            return 1;
        }
        else if (orientation == GradientDrawable.Orientation.RIGHT_LEFT){
            return 2;
        }
        else if (orientation == GradientDrawable.Orientation.TOP_BOTTOM){
            return 3;
        }
        else if (orientation == GradientDrawable.Orientation.BOTTOM_TOP){
            return 4;
        }
        else if (orientation == GradientDrawable.Orientation.BL_TR){
            return 5;
        }
        else if (orientation == GradientDrawable.Orientation.BR_TL){
            return 6;
        }
        else if (orientation == GradientDrawable.Orientation.TL_BR){
            return 7;
        }
        else if (orientation == GradientDrawable.Orientation.TR_BL){
            return 8;
        }
        else{
            return 0;
        }
    }

    /**
     * Получить ориентацию градиента из числового значения.
     * @param orientation - числовое значение ориентации
     * @return ориентация градиента, TR_BL для неизвестного значения
     */
    public static GradientDrawable.Orientation orientationFromInt(int orientation){
        // Reverses orientationToInt for codes 1 to 7. Code 8, code 0 and any other value,
        // negatives included, fall through to the last branch and give TR_BL.
        if (orientation == 1){
            return GradientDrawable.Orientation.LEFT_RIGHT;
        }
        else if (orientation == 2){
            return GradientDrawable.Orientation.RIGHT_LEFT;
        }
        else if (orientation == 3){
            return GradientDrawable.Orientation.TOP_BOTTOM;
        }
        else if (orientation == 4){
            return GradientDrawable.Orientation.BOTTOM_TOP;
        }
        else if (orientation == 5){
            return GradientDrawable.Orientation.BL_TR;
        }
        else if (orientation == 6){
            return GradientDrawable.Orientation.BR_TL;
        }
        else if (orientation == 7){
            return GradientDrawable.Orientation.TL_BR;
        }
        else{
            return GradientDrawable.Orientation.TR_BL;
        }
    }

    public void addColor(int color){
        mColors.add(color);
    }

    /**
     * Unboxes the list into a new array on each call, in list order, so changes to the returned
     * array do not reach mColors.
     */
    public int[] getColors(){
        int[] colors = new int[mColors.size()];
        for (int i=0; i<mColors.size(); i++){
            colors[i] = mColors.get(i);
        }
        return colors;
    }

    //Получим объект градиентного типа
    public GradientDrawable createDrawable(float sizeCanvas){
        int[] colors = getColors();
        GradientDrawable myGrad = new GradientDrawable(mOrientation, colors);
        // A radial gradient gets a radius of half of sizeCanvas, for example 400 gives 200. Other
        // types get a rectangle shape and keep the drawable's own radius.
        if (mType == GradientDrawable.RADIAL_GRADIENT){
            myGrad.setGradientRadius(sizeCanvas/2f);
        }
        else{
            myGrad.setShape(GradientDrawable.RECTANGLE);
        }
        myGrad.setGradientType(mType);
        return myGrad;
    }

    public GradientDrawable.Orientation getOrientation(){
        return mOrientation;
    }

    /**
     * Получим шейдер для текста
     * @param width - ширина измерения
     * @param height - высота измерения
     * @return линейный шейдер для линейного типа, иначе радиальный
     */
    public Shader createShader(int width, int height) {
        Shader shader;
        int[] colors = getColors();
        // Any type other than LINEAR_GRADIENT gets a radial shader centered in the box, with a
        // radius of half the height. Integer division applies, so 301x101 gives center (150, 50)
        // and radius 50. The gradient reaches the top and bottom edges, and wider areas are
        // clamped to the edge colors.
        if (getType() != GradientDrawable.LINEAR_GRADIENT){
            int xCenter = width / 2;
            int yCenter = height / 2;
            int radius = height / 2;
            // Null positions spread the colors evenly from the center out to the radius. CLAMP
            // repeats the end color beyond the radius.
            shader = new RadialGradient(xCenter, yCenter, radius, colors, null, Shader.TileMode.CLAMP);
        }
        else{
            float xFrom;
            float yFrom;
            float xTo;
            float yTo;

            // Each orientation picks start and end points on the box. The axis-aligned ones run
            // through the middle of two opposite sides, and the diagonal ones run corner to
            // corner. For example, LEFT_RIGHT on 200x100 runs from (0,50) to (200,50), and TL_BR
            // runs from (0,0) to (200,100). height/2 and width/2 are integer divisions done before
            // the conversion to float.
            if (mOrientation == GradientDrawable.Orientation.LEFT_RIGHT){
                xFrom = 0;
                yFrom = height/2;
                xTo = width;
                yTo = height/2;
            }
            else if (mOrientation == GradientDrawable.Orientation.RIGHT_LEFT){
                xFrom = width;
                yFrom = height/2;
                xTo = 0;
                yTo = height/2;
            }
            else if (mOrientation == GradientDrawable.Orientation.TOP_BOTTOM){
                yFrom = 0; //верх области
                xFrom = width / 2;
                yTo = height;
                xTo = width / 2;
            }
            else if (mOrientation == GradientDrawable.Orientation.BOTTOM_TOP){
                yFrom = height;
                xFrom = width / 2;
                yTo = 0;
                xTo = width / 2;
            }
            else if (mOrientation == GradientDrawable.Orientation.BL_TR){
                xFrom = 0;
                yFrom = height;
                xTo = width;
                yTo = 0;
            }
            else if (mOrientation == GradientDrawable.Orientation.BR_TL){
                xFrom = width;
                yFrom = height;
                xTo = 0;
                yTo = 0;
            }
            else if (mOrientation == GradientDrawable.Orientation.TL_BR){
                xFrom = 0;
                yFrom = 0;
                xTo = width;
                yTo = height;
            }
            else if (mOrientation == GradientDrawable.Orientation.TR_BL){
                xFrom = width;
                yFrom = 0;
                xTo = 0;
                yTo = height;
            }
            else{
                // An orientation that matches no branch above, including null, puts both points at
                // the origin.
                xFrom = 0;
                xTo = 0;
                yFrom = 0;
                yTo = 0;
            }

            shader = new LinearGradient(xFrom, yFrom, xTo, yTo, colors, null, Shader.TileMode.CLAMP);
        }
        return shader;
    }

    public int getType(){
        return mType;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setOrientation(GradientDrawable.Orientation orientation) {
        this.mOrientation = orientation;
    }

    /**
     * createDrawable and createShader read mType on each call, so a change here applies from the
     * next call on.
     */
    public void setGradientType(int type) {
        this.mType = type;
    }
}
