package com.galbeto.fauna.doduo.api

/**
 * Declares no endpoints, so a Retrofit proxy of it has no callable methods.
 */
interface LiveApi {
}
