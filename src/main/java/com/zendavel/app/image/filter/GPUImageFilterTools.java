package com.zendavel.app.image.filter;

import android.content.Context;

import com.zendavel.app.utils.FilterUtil;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * Maps each effect thumbnail to a GPUImage filter. FilterType is the one declared in FilterUtil,
 * whose order is that of the thumbnails in EffectAdapter.
 */
public class GPUImageFilterTools extends FilterUtil {

	/**
	 * Returns a new filter for the type; every type has its own filter class, so switching
	 * between two types always swaps the filter. The context is not used.
	 */
	public static GPUImageFilter createFilterForType(Context context, FilterType type) {
		// A null type throws NullPointerException here. Any constant not listed falls through to
		// the plain filter.
		switch (type) {
		case I_1977:
			// Each call builds a fresh instance with the filter's default settings, so a caller
			// may change its parameters without affecting other thumbnails.
			return new GPUImageSepiaFilter();
		case I_AMARO:
			return new GPUImageBrightnessFilter();
		case I_BRANNAN:
			return new GPUImageContrastFilter();
		case I_EARLYBIRD:
			return new GPUImageToneCurveFilter();
		case I_HEFE:
			return new GPUImageSaturationFilter();
		case I_HUDSON:
			return new GPUImageWhiteBalanceFilter();
		case I_INKWELL:
			return new GPUImageGrayscaleFilter();
		case I_LOMO:
			return new GPUImageVignetteFilter();
		case I_LORDKELVIN:
			return new GPUImageHueFilter();
		case I_NASHVILLE:
			return new GPUImageExposureFilter();
		case I_RISE:
			return new GPUImageGammaFilter();
		case I_SIERRA:
			return new GPUImageHighlightShadowFilter();
		case I_SUTRO:
			return new GPUImageMonochromeFilter();
		case I_TOASTER:
			return new GPUImageRGBFilter();
		case I_VALENCIA:
			return new GPUImageColorBalanceFilter();
		case I_WALDEN:
			return new GPUImagePosterizeFilter();
		case I_XPROII:
			return new GPUImageSharpenFilter();
		case I_NORMAL:
		// The base GPUImageFilter draws the image unchanged, so I_NORMAL and any newly added
		// constant show the original picture.
		default:
			return new GPUImageFilter();
		}
	}
}
