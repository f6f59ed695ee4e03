/*
 * Serializable record for one grid cell, holding a local image path, a fallback url and an
 * optional name shown under the picture.
 */
package com.evsarex.view.draggrid;

import java.io.Serializable;

public class GragGridItem implements Serializable {
    public String imagePath = null ;
    public String url = null ;
    public String name = null ;

    private static final long serialVersionUID = -7025201531941129139L;

}
