/*
 * Numeric helpers: shortening large counts with Chinese ten-thousand and hundred-million units,
 * parsing strings with defaults for null or empty input, rounding and arithmetic on floats through
 * BigDecimal, and a random integer that ExternalFilesUtils uses in file names. All methods are
 * static and keep no state.
 */
package image.shartine.mobile.rai.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberUtil {

    public static String NumberToStr(int number) {
        // ###.0 keeps one decimal: 15000 gives 1.5万 and 123456789 gives 1.2亿, while 100000000
        // itself stays in the 万 branch as 10000.0万.
        DecimalFormat decimalFormat = new DecimalFormat("###.0");
        if (number < 10000) {
            return number + "";
        } else if (number <= 100000000) {
            return decimalFormat.format((float) number / 10000) + "万";
        } else {
            return decimalFormat.format((float) number / 10000 / 10000) + "亿";
        }
    }

    /**
     * String转Float类型
     *
     * @param value 数值
     */
    public static float strToFloat(String value) {
        try {
            // Returns 1, not 0, for null, empty or unparsable input, unlike strToFloat2.
            if (value != null && (!value.equals(""))) {
                return Float.parseFloat(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1f;

    }

    public static long strToLong(String value) {
        if (value == null || value.equals("")) {
            return 0;
        }
        // Only null and empty text default to 0; any other bad text throws NumberFormatException.
        return Long.parseLong(value);
    }

    public static int strToInt(String value) {
        if (value == null || value.equals("")) {
            return 0;
        }
        return Integer.parseInt(value);
    }

   public static float toBigDecimal2_6Float(float value){
        // valueOf reads the float widened to double, so 2.345f becomes 2.3450000286… and rounds
        // half-even to 2.35.
        return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
   }

    public static float toBigDecimal2_1Float(float value){
        // Float.toString gives the float's shortest decimal, then digits past two places are cut
        // toward zero: 2.349f gives 2.34.
        return new BigDecimal(Float.toString(value)).setScale(2, BigDecimal.ROUND_DOWN).floatValue();
    }

    public static int random(){
        int min= 1  ;
        int max=100000 ;
        // Math.random() is below 1, so results run from 1 to 100000 inclusive.
        return (int) (Math.random() * max + min );
    }


    public static float toBigDecimal_f_f2Float(float f,float f2,int scale){
        try{
            if(scale<0){
                throw new IllegalAccessException("精确度不能小于0");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Truncates the quotient toward zero at scale places: 10 / 3 at scale 2 gives 3.33; a zero
        // divisor throws ArithmeticException.
        return new BigDecimal(Float.toString(f)).divide(new BigDecimal(Float.toString(f2)),scale,BigDecimal.ROUND_DOWN).floatValue();
    }

    public static float strToFloat2(String value) {
        if (value != null && (!value.equals(""))) {
            // Unlike strToFloat, unparsable text throws NumberFormatException here.
            return Float.parseFloat(value);
        }
        return 0f;
    }

    public static float toBigDecimal1_1Float(float value){
        // Cuts to one decimal toward zero: 2.99f gives 2.9.
        return new BigDecimal(Float.toString(value)).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
    }

    public static float toBigDecimalDivide(float f,float f2,int scale){
        try{
            if(scale<0){
                throw new IllegalAccessException("精确度不能小于0");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Rounds half-even at scale places, so 2 / 3 at scale 2 gives 0.67.
        return BigDecimal.valueOf(f).divide(BigDecimal.valueOf(f2),scale,BigDecimal.ROUND_HALF_EVEN).floatValue();
    }
    public static float toBigDecimalSubtract(float f1,float f2){
        return BigDecimal.valueOf(f1).subtract(BigDecimal.valueOf(f2)).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
    }
    public static float toBigDecimalAdd(float f,float f2){
        return BigDecimal.valueOf(f).add(BigDecimal.valueOf(f2)).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
    }

    public static float toBigDecimalMultiply(float f,Float f2){
        // f2 is unboxed here, so a null Float throws NullPointerException.
        return BigDecimal.valueOf(f).multiply(BigDecimal.valueOf(f2)).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
    }
}
