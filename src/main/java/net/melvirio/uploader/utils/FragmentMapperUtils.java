package net.melvirio.uploader.utils;

import android.support.v4.app.Fragment;

/**
 * Provides fragment mapper utilities
 */

public class FragmentMapperUtils {

    /*Enumeration represents mapping entries between fragment identification
    and corresponding fragment instances */
    public enum EnumFragmentMappers {
        /**
         * The lone semicolon ends an empty constant list. Constants go before it, and fields or
         * methods after it.
         */
        ;
    }

    /**
     * Creates fragment object corresponding to specified index
     *
     * @param fragmentIndex index of the fragment
     * @return fragment corresponding to the specified index, or null when there is none
     */
    public static Fragment createFragment(int fragmentIndex) {
        EnumFragmentMappers mapper = indexToEnum(fragmentIndex);
        if (mapper == null) {
            return null;
        }
        return null;
    }




    /**
     * Transforms specified fragment index to corresponding enumeration
     *
     * @param fragmentIndex index to be transformed
     * @return fragment enunmeration corresponding to the specified index
     */
    public static EnumFragmentMappers indexToEnum(int fragmentIndex) {
        return null;
    }
}
