// Stand-in for the GPUImage for Android library (a GL image renderer; GL cannot run here): jp.co.cyberagent.android.gpuimage.GPUImageFilter.
package jp.co.cyberagent.android.gpuimage;

/**
 * A filter. It has no GL program here, so GPUImageView shows and saves its image unfiltered.
 */
public class GPUImageFilter {

	public GPUImageFilter() {
		super();
	}
}
