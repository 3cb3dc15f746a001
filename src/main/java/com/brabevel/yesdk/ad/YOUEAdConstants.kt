/*
 * Groups SDK constants; RitScenes, which has one value, is what AdPlacement.Builder.setScenes
 * takes.
 */
package com.brabevel.yesdk.ad

object YOUEAdConstants {
    /**
     * 激励视频的展示场景
     */
    enum class RitScenes {
        CUSTOMIZE_SCENES
    }
}
