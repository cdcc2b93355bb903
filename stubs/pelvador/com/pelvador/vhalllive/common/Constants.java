// Stand-in for the constants of the pelvador live-video SDK (com.pelvador.vhalllive.common), which no
// registry serves: how a preview is fitted into its parent (any other value stretches it).
package com.pelvador.vhalllive.common;

public interface Constants {
    enum DrawMode {
        kPelvaDorDrawModeAspectFit(1),
        kPelvaDorDrawModeAspectFill(2);

        private final int value;

        DrawMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
