package com.bravelin.exammaster.face

/**
 * Face-quality thresholds of one level, read from assets/quality_config.json: blur, brightness
 * range, the per-part occlusion limits and the head angles in degrees.
 */
data class QualityConfig(
    val blur: Float,
    val minIllum: Float,
    val maxIllum: Float,
    val leftEyeOcclusion: Float,
    val rightEyeOcclusion: Float,
    val noseOcclusion: Float,
    val mouseOcclusion: Float,
    val leftContourOcclusion: Float,
    val rightContourOcclusion: Float,
    val chinOcclusion: Float,
    val pitch: Int,
    val yaw: Int,
    val roll: Int
)
