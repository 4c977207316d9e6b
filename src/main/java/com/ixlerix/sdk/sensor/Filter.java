/*
 * Declares a filter that maps each timestamped sample array to filtered values.
 */
package com.ixlerix.sdk.sensor;

public interface Filter {
    
    float[] addSamples(float[] sample, long timestamp);
  
}
