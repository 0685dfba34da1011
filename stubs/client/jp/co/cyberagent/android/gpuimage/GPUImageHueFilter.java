// Stand-in for the GPUImage for Android library (a GL image renderer; GL cannot run here): jp.co.cyberagent.android.gpuimage.GPUImageHueFilter.
package jp.co.cyberagent.android.gpuimage;

/**
 * A filter of its own class, so that filters can be told apart. It has no GL program here.
 */
public class GPUImageHueFilter extends GPUImageFilter {

	public GPUImageHueFilter() {
		super();
	}
}
