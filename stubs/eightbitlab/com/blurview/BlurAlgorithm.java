// Stand-in for outside code that can't be had here (see the class comment below).
package eightbitlab.com.blurview;

/** Stand-in for the BlurView library's blur algorithm type (outside code that can't be had here). */
public interface BlurAlgorithm {
}
