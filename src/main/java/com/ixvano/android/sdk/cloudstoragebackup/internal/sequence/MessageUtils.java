/*
 * Translates codes for the sequence package. messageTypeOf turns a sequence type into the what
 * value of its result message, and returnTypeOf turns an internal result code into the code an
 * application receives. returnTypeOf relies on a fixed table that sorts known negative codes into
 * three categories; non-negative codes skip the table, and unlisted negative codes fall into a
 * fourth category.
 */
package com.ixvano.android.sdk.cloudstoragebackup.internal.sequence;

import java.util.HashMap;
import java.util.Map;

public class MessageUtils {
    
    /**
     * INDIVIDUAL codes pass through unchanged, COMMON codes collapse to -33, NG codes become -2,
     * and UNDEFINED covers any negative code the table does not list.
     */
    private enum ErrorCategory {
        INDIVIDUAL, COMMON, NG, UNDEFINED;
    }
    
    /**
     * Built once in the static initializer and only read afterwards; each code must appear once,
     * because a second put for the same key would replace its category.
     */
    private static final Map<Integer, ErrorCategory> ERROR_CATEGORY_MAP;
    static {
        Map<Integer, ErrorCategory> map = new HashMap<Integer, ErrorCategory>();
        map.put(-1, ErrorCategory.INDIVIDUAL);               //-1 個別エラー
        map.put(-29, ErrorCategory.INDIVIDUAL);              //-29 個別エラー
        map.put(-2, ErrorCategory.INDIVIDUAL);               //-2 個別エラー
        map.put(-8, ErrorCategory.INDIVIDUAL);               //-8 個別エラー
        map.put(-16, ErrorCategory.INDIVIDUAL);              //-16 個別エラー
        map.put(-17, ErrorCategory.INDIVIDUAL);              //-17 個別エラー
        map.put(-18, ErrorCategory.INDIVIDUAL);              //-18 個別エラー
        map.put(-20, ErrorCategory.INDIVIDUAL);              //-20 個別エラー
        map.put(-27, ErrorCategory.INDIVIDUAL);              //-27 個別エラー
        map.put(-403, ErrorCategory.INDIVIDUAL);             //-403 個別エラー
        map.put(-404, ErrorCategory.INDIVIDUAL);             //-404 個別エラー
        map.put(-411, ErrorCategory.INDIVIDUAL);             //-411 個別エラー
        map.put(-414, ErrorCategory.INDIVIDUAL);             //-414 個別エラー
        map.put(-503, ErrorCategory.INDIVIDUAL);             //-503 個別エラー
        map.put(-2302, ErrorCategory.INDIVIDUAL);            //-2302 個別エラー
        map.put(-2301, ErrorCategory.INDIVIDUAL);            //-2301 個別エラー
        map.put(-32, ErrorCategory.INDIVIDUAL);              //-32 個別エラー
        map.put(-39, ErrorCategory.INDIVIDUAL);              //-39 個別エラー
        map.put(-31, ErrorCategory.INDIVIDUAL);              //-31 個別エラー
        map.put(-36, ErrorCategory.INDIVIDUAL);              //-36 個別エラー
        map.put(-37, ErrorCategory.INDIVIDUAL);              //-37 個別エラー
        map.put(-2102, ErrorCategory.INDIVIDUAL);            //-2102 個別エラー
        map.put(-38, ErrorCategory.INDIVIDUAL);              //-38 個別エラー
        map.put(-41, ErrorCategory.INDIVIDUAL);              //-41 個別エラー
        map.put(-42, ErrorCategory.INDIVIDUAL);              //-42 個別エラー
        map.put(-415, ErrorCategory.INDIVIDUAL);             //-415 個別エラー
        map.put(-594, ErrorCategory.INDIVIDUAL);             //-594 個別エラー
        map.put(-19, ErrorCategory.COMMON);                  //-19 共通エラー
        map.put(-34, ErrorCategory.COMMON);                  //-34 共通エラー
        map.put(-406, ErrorCategory.COMMON);                 //-406 共通エラー
        map.put(-413, ErrorCategory.COMMON);                 //-413 共通エラー
        map.put(-35, ErrorCategory.COMMON);                  //-35 共通エラー
        map.put(-2400, ErrorCategory.COMMON);                //-2400 共通エラー
        map.put(-2401, ErrorCategory.COMMON);                //-2401共通エラー
        map.put(-2012, ErrorCategory.COMMON);                //-2012 共通エラー
        map.put(-2103, ErrorCategory.COMMON);                //-2103 共通エラー
        map.put(-2101, ErrorCategory.COMMON);                //-2101 共通エラー
        map.put(-2001, ErrorCategory.COMMON);                //-2001 共通エラー
        map.put(-2002, ErrorCategory.COMMON);                //-2002 共通エラー
        map.put(-2003, ErrorCategory.COMMON);                //-2003 共通エラー
        map.put(-2005, ErrorCategory.COMMON);                //-2005 共通エラー
        map.put(-2006, ErrorCategory.COMMON);                //-2006 共通エラー
        map.put(-2007, ErrorCategory.COMMON);                //-2007 共通エラー
        map.put(-2008, ErrorCategory.COMMON);                //-2008 共通エラー
        map.put(-2009, ErrorCategory.COMMON);                //-2009 共通エラー
        map.put(-2011, ErrorCategory.COMMON);                //-2011 共通エラー
        map.put(-2014, ErrorCategory.COMMON);                //-2014 共通エラー
        map.put(-598, ErrorCategory.COMMON);                 //-598 共通エラー
        map.put(-7, ErrorCategory.NG);                       //-7 NG
        map.put(-9, ErrorCategory.NG);                       //-9 NG
        map.put(-14, ErrorCategory.NG);                      //-14 NG
        map.put(-28, ErrorCategory.NG);                      //-28 NG
        ERROR_CATEGORY_MAP = map;
    }
    
    /**
     * Returned for every COMMON code; RestartBackupSequence compares against this value to decide
     * whether to broadcast a common error.
     */
    private static final int NOT_AUTHENTICATED = -33;
    /**
     * Returned for any negative code the table does not list.
     */
    private static final int DCM_DEFINITION = -500;
    
    /**
     * Accepts only the seven sequence types listed. For example, 104 yields 254, the what value
     * InitializeSequence sends, and 105 yields 218, the what ReAuthenticateHelper treats as its
     * final step. Any other type throws IllegalArgumentException instead of returning 0.
     */
    public static int messageTypeOf(int sequenceType) {
        int result = 0;
        switch (sequenceType) {
            case 1: {
                result = 256;
                break;
            }
            case 2: {
                result = 255;
                break;
            }
            case 101: {
                result = 258;
                break;
            }
            case 102: {
                result = 257;
                break;
            }
            case 103: {
                result = 259;
                break;
            }
            case 104: {
                result = 254;
                break;
            }
            case 105: {
                result = 218;
                break;
            }
            default:
                throw new IllegalArgumentException("Bad Sequence Type: sequenceType=" + sequenceType);
        }
        return result;
    }
    
    public static int returnTypeOf(int messageType) {
        int result = 0;
        // Zero and positive values are returned unchanged, so the success code 0 stays 0.
        if (messageType >= 0){
            result = messageType;
        } else {
            ErrorCategory category = ERROR_CATEGORY_MAP.get(messageType);
            // A negative code missing from the table, such as -33 itself or -40, becomes UNDEFINED
            // and therefore -500.
            if (category == null){
                category = ErrorCategory.UNDEFINED;
            }
            // Traced examples: -404 is INDIVIDUAL and stays -404; -2401 is COMMON and becomes -33;
            // -9 is NG and becomes -2; -1000 is unlisted and becomes -500.
            switch (category) {
                case INDIVIDUAL :
                    result = messageType;
                    break;
                case COMMON:
                    result = NOT_AUTHENTICATED;
                    break;
                case NG:
                    result = -2;
                    break;
                case UNDEFINED:
                    result = DCM_DEFINITION;
                    break;
            }
        }
        return result;
    }
}
