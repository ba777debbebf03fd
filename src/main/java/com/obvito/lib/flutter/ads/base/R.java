package com.obvito.lib.flutter.ads.base;

public final class R {
    /**
     * Declares no members and is final, so nothing can extend it.
     */
    public static final class anim {
    }
    /**
     * Empty final class with no fields to read or change.
     */
    public static final class animator {
    }
    /**
     * Declares no members; any reference to a field here fails to compile.
     */
    public static final class attr {
    }
    /**
     * Empty final class; it holds no constants and no state.
     */
    public static final class bool {
    }
    /**
     * Declares no members and is final, so nothing can extend it.
     */
    public static final class color {
    }
    /**
     * Empty final class with no fields to read or change.
     */
    public static final class dimen {
    }
    public static final class drawable {
        /**
         * Static final int constants are inlined into callers, so changing them requires recompiling
         * every user.
         */
        public static final int a = 0x7f07004f;
        public static final int b = 0x7f07007d;
    }
    /**
     * Declares no members; any reference to a field here fails to compile.
     */
    public static final class id {
    }
    /**
     * Empty final class; it holds no constants and no state.
     */
    public static final class integer {
    }
    /**
     * Declares no members and is final, so nothing can extend it.
     */
    public static final class interpolator {
    }
    /**
     * Empty final class with no fields to read or change.
     */
    public static final class layout {
    }
    /**
     * Declares no members; any reference to a field here fails to compile.
     */
    public static final class string {
    }
    /**
     * Empty final class; it holds no constants and no state.
     */
    public static final class style {
    }
    /**
     * Each array lists its values in ascending order, and a value's position is its index. Inserting
     * an entry shifts the index of every later entry in that array, so keep the order when editing.
     * The fields are final, but the array contents are not, and a write to an element is seen by every
     * reader.
     */
    public static final class styleable {
        public static final int[] a = {2130903094, 2130903095, 2130903096, 2130903138, 2130903139, 2130903140, 2130903141,
                2130903142, 2130903143, 2130903145, 2130903150, 2130903151, 2130903170, 2130903189, 2130903190, 2130903191,
                2130903192, 2130903193, 2130903198, 2130903201, 2130903221, 2130903229, 2130903242, 2130903246, 2130903247,
                2130903281, 2130903284, 2130903312, 2130903321};
        public static final int[] b = {16842931};
        public static final int[] c = {16843071};
        /**
         * A zero-length array, not null, so reading its length is always valid and yields 0.
         */
        public static final int[] d = new int[0];
        public static final int[] e = {2130903094, 2130903095, 2130903122, 2130903189, 2130903284, 2130903321};
        public static final int[] f = {2130903171, 2130903199};
        public static final int[] g = {2130903075, 2130903077};
        public static final int[] h = {2130903085};
        public static final int[] i = {16842994, 2130903112, 2130903113, 2130903210, 2130903211, 2130903226, 2130903267,
                2130903268};
        /**
         * This array holds the same values as Q but is a separate object, so changing an element of
         * one leaves the other unchanged.
         */
        public static final int[] j = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        public static final int[] k = {16842960, 16843161};
        public static final int[] l = {16843161, 16843849, 16843850, 16843851};
        public static final int[] m = {16843033, 2130903277, 2130903310, 2130903311};
        public static final int[] n = {16843074, 2130903307, 2130903308, 2130903309};
        public static final int[] o = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        public static final int[] p = {16842804, 2130903089, 2130903090, 2130903091, 2130903092, 2130903093, 2130903155,
                2130903156, 2130903157, 2130903158, 2130903160, 2130903161, 2130903162, 2130903163, 2130903174, 2130903176,
                2130903185, 2130903203, 2130903205, 2130903290, 2130903301};
        public static final int[] q = {16842839, 16842926, 2130903040, 2130903041, 2130903042, 2130903043, 2130903044,
                2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903054,
                2130903055, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063,
                2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072,
                2130903076, 2130903078, 2130903079, 2130903080, 2130903081, 2130903088, 2130903104, 2130903105, 2130903106,
                2130903107, 2130903108, 2130903109, 2130903114, 2130903115, 2130903118, 2130903119, 2130903126, 2130903127,
                2130903128, 2130903129, 2130903130, 2130903131, 2130903132, 2130903133, 2130903134, 2130903135, 2130903144,
                2130903147, 2130903148, 2130903149, 2130903152, 2130903154, 2130903165, 2130903166, 2130903167, 2130903168,
                2130903169, 2130903191, 2130903197, 2130903206, 2130903207, 2130903208, 2130903209, 2130903212, 2130903213,
                2130903214, 2130903215, 2130903216, 2130903217, 2130903218, 2130903219, 2130903220, 2130903237, 2130903238,
                2130903239, 2130903241, 2130903243, 2130903251, 2130903252, 2130903253, 2130903254, 2130903257, 2130903260,
                2130903261, 2130903262, 2130903270, 2130903271, 2130903288, 2130903291, 2130903292, 2130903293, 2130903294,
                2130903295, 2130903296, 2130903297, 2130903298, 2130903299, 2130903300, 2130903322, 2130903323, 2130903324,
                2130903325, 2130903331, 2130903333, 2130903334, 2130903335, 2130903336, 2130903337, 2130903338, 2130903339,
                2130903340, 2130903341, 2130903342};
        /**
         * Single-entry arrays such as this one have only index 0; any other index throws
         * ArrayIndexOutOfBoundsException.
         */
        public static final int[] r = {2130903082};
        public static final int[] s = {2130903250, 2130903263};
        public static final int[] t = {16843173, 16843551, 16844359, 2130903083, 2130903202};
        public static final int[] u = {16843015, 2130903110, 2130903116, 2130903117};
        public static final int[] v = {2130903086, 2130903087, 2130903099, 2130903125, 2130903159, 2130903187, 2130903269,
                2130903303};
        public static final int[] w = {2130903177, 2130903178, 2130903179, 2130903180, 2130903181, 2130903182, 2130903183};
        public static final int[] x = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903175, 2130903184, 2130903185,
                2130903186, 2130903330};
        public static final int[] y = {16842755, 16842960, 16842961};
        public static final int[] z = {16842755, 16842961};
        public static final int[] A = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
                16844048, 16844049, 16844050, 16844051};
        public static final int[] B = {16843173, 16844052};
        public static final int[] C = {16842927, 16842948, 16843046, 16843047, 16843048, 2130903151, 2130903153, 2130903224,
                2130903265};
        public static final int[] D = {16842931, 16842996, 16842997, 16843137};
        public static final int[] E = {16843436, 16843437};
        public static final int[] F = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        public static final int[] G = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
                16843234, 16843235, 16843236, 16843237, 16843375, 2130903053, 2130903073, 2130903074, 2130903084,
                2130903137, 2130903194, 2130903195, 2130903231, 2130903264, 2130903326};
        public static final int[] H = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903244,
                2130903279};
        public static final int[] I = {16843126, 16843465, 2130903232};
        public static final int[] J = {2130903278};
        public static final int[] K = {2130903233, 2130903236};
        public static final int[] L = {16842970, 16843039, 16843296, 16843364, 2130903121, 2130903136, 2130903146,
                2130903188, 2130903196, 2130903204, 2130903248, 2130903249, 2130903255, 2130903256, 2130903280, 2130903285,
                2130903332};
        public static final int[] M = {16842930, 16843126, 16843131, 16843362, 2130903242};
        public static final int[] N = {2130903245, 2130903258, 2130903259};
        public static final int[] O = {2130903120, 2130903172, 2130903173, 2130903272, 2130903273, 2130903274, 2130903275};
        public static final int[] P = {2130903240, 2130903272, 2130903273, 2130903274, 2130903275};
        /**
         * These are the same six values as j, in the same order, so the same index selects the same
         * value in both arrays.
         */
        public static final int[] Q = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        /**
         * The single value here also appears in k and l, but at different positions: index 1 in k and
         * index 0 in l.
         */
        public static final int[] R = {16843161};
        public static final int[] S = {16843044, 16843045, 16843074, 2130903266, 2130903276, 2130903286, 2130903287,
                2130903289, 2130903304, 2130903305, 2130903306, 2130903327, 2130903328, 2130903329};
        public static final int[] T = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
                16843107, 16843108, 16843692, 16844165, 2130903176, 2130903185, 2130903290, 2130903301};
        public static final int[] U = {16842927, 16843072, 2130903111, 2130903123, 2130903124, 2130903138, 2130903139,
                2130903140, 2130903141, 2130903142, 2130903143, 2130903221, 2130903222, 2130903223, 2130903225, 2130903227,
                2130903228, 2130903242, 2130903281, 2130903282, 2130903283, 2130903312, 2130903313, 2130903314, 2130903315,
                2130903316, 2130903317, 2130903318, 2130903319, 2130903320};
        public static final int[] V = {16842752, 16842970, 2130903234, 2130903235, 2130903302};
        public static final int[] W = {16842964, 2130903097, 2130903098};
        public static final int[] X = {16842960, 16842994, 16842995};
    }
}
