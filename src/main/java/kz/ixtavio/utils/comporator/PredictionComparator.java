/*
 * Orders predictions by datetime, newest first, with undated predictions after all dated ones;
 * getInstance hands out one shared comparator.
 */
package kz.ixtavio.utils.comporator;

import java.util.Comparator;

import kz.ixtavio.server.dto.PredictionTO;

public class PredictionComparator implements Comparator<PredictionTO> {

    private static PredictionComparator instance;

    public static PredictionComparator getInstance() {
        if (instance == null) {
            instance = new PredictionComparator();
        }
        return instance;
    }

    // Scales the given result by the comparison of two possibly null values
    private int compareNullable(Comparable datetime1, Comparable datetime2, int result) {
        if (datetime1 == null && datetime2 == null) {
            result = 0;
        } else if (datetime1 == null || datetime2 != null) {
            if (datetime1 == null) {
                result *= -1;
            } else {
                // A newer first date gives a positive compareTo value, which -1 turns negative.
                result *= datetime1.compareTo(datetime2);
            }
        }
        return result;
    }
    
    @Override
    public int compare(PredictionTO p1, PredictionTO p2) {
        Comparable datetime1 = p1.getDatetime();
        Comparable datetime2 = p2.getDatetime();
        
        // -1 turns the natural order around: newest first
        return compareNullable(datetime1, datetime2, -1);
    }
}
