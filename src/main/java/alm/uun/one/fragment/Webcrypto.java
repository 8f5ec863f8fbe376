package alm.uun.one.fragment;

// The sections other than home: the same page view as Webhome.
public class Webcrypto extends Webhome {
}
