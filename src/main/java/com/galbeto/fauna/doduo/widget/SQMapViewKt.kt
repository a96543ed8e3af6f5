/*
 * String constants naming map actions; SQAMapView compares its mapType with showLocationAction and
 * showLocationRmAction to choose controls and markers.
 */
@file:JvmName("SQMapViewKt")

package com.galbeto.fauna.doduo.widget

//地图选取地址
const val selectLocationAction = "selectLocation"

//地图选取地址
const val selectAddressAction = "selectAddress"

const val showLocationAction = "showLocation"

const val showLocationRmAction = "showLocationRM"

//地图选取地址后
const val mapAddressSelectedAction = "mapAddressSelected"
