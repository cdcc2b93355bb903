// Stand-in for the file helper of the pelvador live-video SDK (com.pelvador.vhalllive.common), which
// no registry serves: the decoder only declares a field of this type.
package com.pelvador.vhalllive.common;

public class FileUtil {
}
