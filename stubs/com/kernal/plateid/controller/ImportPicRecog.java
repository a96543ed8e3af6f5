// Stand-in for the kernal OCR SDK (com.kernal.plateid.controller): plate recognition from a picked picture.
package com.kernal.plateid.controller;

public class ImportPicRecog {}
