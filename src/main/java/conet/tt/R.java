package conet.tt;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int note=0x7f020001;
    }
    public static final class id {
        public static final int addlecture=0x7f05001e;
        public static final int back=0x7f050018;
        public static final int begintime=0x7f050021;
        public static final int bottomtext=0x7f050023;
        public static final int day=0x7f050010;
        public static final int delall=0x7f050020;
        public static final int delete=0x7f050017;
        public static final int dellecture=0x7f05001f;
        public static final int detail_back=0x7f050006;
        public static final int detail_edit=0x7f050005;
        public static final int detail_location=0x7f050002;
        public static final int detail_memo=0x7f050003;
        public static final int detail_professor=0x7f050001;
        public static final int detail_save=0x7f050004;
        public static final int detail_subject=0x7f050000;
        public static final int editlocation=0x7f050009;
        public static final int editprofessor=0x7f050008;
        public static final int editsubject=0x7f050007;
        public static final int endtime=0x7f05000d;
        public static final int endtimeview=0x7f05000e;
        public static final int friview=0x7f05001d;
        public static final int monview=0x7f050019;
        public static final int picktime=0x7f05000c;
        public static final int picktime2=0x7f05000f;
        public static final int rbfri=0x7f050015;
        public static final int rbmon=0x7f050011;
        public static final int rbthr=0x7f050014;
        public static final int rbtue=0x7f050012;
        public static final int rbwed=0x7f050013;
        public static final int save=0x7f050016;
        public static final int starttime=0x7f05000a;
        public static final int starttimeview=0x7f05000b;
        public static final int thrview=0x7f05001c;
        public static final int toptext=0x7f050022;
        public static final int tueview=0x7f05001a;
        public static final int wedview=0x7f05001b;
    }
    public static final class layout {
        public static final int detail=0x7f030000;
        public static final int edit=0x7f030001;
        public static final int main=0x7f030002;
        public static final int main2=0x7f030003;
        public static final int mainmenu=0x7f030004;
        public static final int row=0x7f030005;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
    }
}
