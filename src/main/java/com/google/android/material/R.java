package com.google.android.material;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }
    }

    public static final class animator {
        private animator() {
        }
    }

    public static final class attr {
        private attr() {
        }
    }

    public static final class bool {
        private bool() {
        }
    }

    public static final class color {
        private color() {
        }
    }

    public static final class dimen {
        private dimen() {
        }
    }

    public static final class drawable {
        private drawable() {
        }
    }

    public static final class id {
        private id() {
        }
    }

    public static final class integer {
        private integer() {
        }
    }

    public static final class interpolator {
        private interpolator() {
        }
    }

    public static final class layout {
        private layout() {
        }
    }

    public static final class plurals {
        private plurals() {
        }
    }

    public static final class string {
        private string() {
        }
    }

    public static final class style {
        private style() {
        }
    }

    public static final class styleable {
        public static final int[] a = new int[] {
                16842964, 16843919, 16844096, 2130903314, 2130903334, 2130903560, 2130903561, 2130903815
        };
        public static final int[] b = new int[] {
                2130903554, 2130903555
        };
        public static final int[] c = new int[] {
                16843840, 2130903112, 2130903123, 2130903124, 2130903125, 2130903126, 2130903128, 2130903129, 2130903130, 2130903704, 2130903707
        };
        public static final int[] d = new int[] {
                16843071, 16843072, 2130903170, 2130903171, 2130903172, 2130903174, 2130903175, 2130903176, 2130903252, 2130903253, 2130903254, 2130903255, 2130903256
        };
        public static final int[] e = new int[] {
                16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903182, 2130903183, 2130903185, 2130903187, 2130903188, 2130903189, 2130903191, 2130903192, 2130903193, 2130903194, 2130903195, 2130903196, 2130903197, 2130903202, 2130903203, 2130903204, 2130903206, 2130903207, 2130903208, 2130903209, 2130903210, 2130903211, 2130903212, 2130903213, 2130903326, 2130903402, 2130903413, 2130903417, 2130903692, 2130903704, 2130903707, 2130903718, 2130903881, 2130903884
        };
        public static final int[] f = new int[] {
                2130903181, 2130903198, 2130903199, 2130903200, 2130903723, 2130903724
        };
        public static final int[] g = new int[] {
                2130903491, 2130903492
        };
        public static final int[] h = new int[] {
                2130903121, 2130903122
        };
        public static final int[] i = new int[] {
                2130903121
        };
        public static final int[] j = new int[] {
                2130903474, 2130903563
        };
        public static final int[] k = new int[] {
                16843017, 16843264, 2130903388
        };
        public static final int[] l = new int[] {
                16843191, 16843192, 16843193, 16843194, 16843237, 2130903112, 2130903113, 2130903265, 2130903314, 2130903412, 2130903414, 2130903415, 2130903416, 2130903418, 2130903419, 2130903692, 2130903704, 2130903707, 2130903817, 2130903818
        };
        public static final int[] m = new int[] {
                16843277, 2130903278, 2130903279, 2130903280, 2130903281, 2130903686, 2130904008, 2130904009, 2130904010
        };
        public static final int[] n = new int[] {
                16843191, 16843192, 16843193, 16843194, 2130903458, 2130903467, 2130903468, 2130903475, 2130903476, 2130903480
        };
        public static final int[] o = new int[] {
                16843237, 2130903173, 2130903182, 2130903184, 2130903692, 2130903704, 2130903707, 2130903811, 2130903817, 2130903818
        };
        public static final int[] p = new int[] {
                2130903166, 2130903973
        };
        public static final int[] q = new int[] {
                2130903973
        };
        public static final int[] r = new int[] {
                2130903704, 2130903707
        };
        public static final int[] s = new int[] {
                16844159, 2130903562
        };
        public static final int[] t = new int[] {
                16842804, 16844159, 2130903562
        };
        public static final int[] u = new int[] {
                2130903127
        };
        public static final int[] v = new int[] {
                2130903260, 2130903261, 2130903262, 2130903263, 2130903264, 2130903266, 2130903267, 2130903268, 2130903269, 2130903270
        };
        public static final int[] w = new int[] {
                16843039, 2130903072, 2130903090, 2130903109, 2130903314, 2130903601
        };
        public static final int[] x = new int[] {
                16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903378, 2130903386, 2130903856, 2130903883
        };
        public static final int[] y = new int[] {
                16842906, 16843088, 2130903143, 2130903144, 2130903145, 2130903146, 2130903147, 2130903148, 2130903149, 2130903150, 2130903151, 2130903152, 2130903271, 2130903272, 2130903273, 2130903274, 2130903275, 2130903276, 2130903318, 2130903319, 2130903320, 2130903321, 2130903322, 2130903323, 2130903327, 2130903328, 2130903329, 2130903330, 2130903331, 2130903332, 2130903398, 2130903399, 2130903400, 2130903401, 2130903405, 2130903406, 2130903407, 2130903408, 2130903641, 2130903642, 2130903643, 2130903644, 2130903645, 2130903704, 2130903707, 2130903803, 2130903804, 2130903805, 2130903806, 2130903807
        };
        public static final int[] z = new int[] {
                16842804, 2130903324, 2130903325
        };

        private styleable() {
        }
    }

    public static final class xml {
        private xml() { }
    }
}
